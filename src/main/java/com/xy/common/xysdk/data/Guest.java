/*
 * Holds a guest's name, password and bind flag; isReg is true only when isBind equals "1", so null
 * counts as unbound.
 */
package com.xy.common.xysdk.data;

public class Guest {
    public String guestName;
    public String guestPass;
    public String isBind;   // "1" 已绑定（注册）账号

    public Guest(String guestName, String guestPass, String isBind) {
        this.guestName = guestName;
        this.guestPass = guestPass;
        this.isBind = isBind;
    }

    public boolean isReg() {
        return "1".equals(isBind);
    }
}
