/*
 * Holds the logged-in user's profile and session token. The constructor takes token last, unlike
 * the field order, and leaves isVip false until a caller sets the field.
 */
package com.xy.common.xysdk.data;

public class XYUserInfo {
    public String id;
    public String token;
    public String nickName;
    public String headImgUrl;
    public String sex;
    public String loginTime;
    public boolean isVip;

    public XYUserInfo(String id, String nickName, String headImgUrl, String sex, String loginTime, String token) {
        this.id = id;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
        this.sex = sex;
        this.loginTime = loginTime;
        this.token = token;
    }

    public boolean isVip() {
        return isVip;
    }
}
