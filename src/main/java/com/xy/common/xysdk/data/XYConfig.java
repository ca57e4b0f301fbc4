/*
 * Holds server-sent SDK settings as strings; isAppPay is true only when payType is exactly "app",
 * so null gives false.
 */
package com.xy.common.xysdk.data;

/**
 * SDK 全局配置，由服务器下发
 */
public class XYConfig {
    public String payType;      // "app" 时跳转外部应用支付
    public String payUrl;
    public String vipLeft;
    public String vipRight;
    public String vipXLeft;
    public String vipXRight;
    public String resourceId;
    public String notice;
    public String noticeTitle;

    public boolean isAppPay() {
        return "app".equals(payType);
    }
}
