/*
 * An account name and password pair, which PreferenceUtils stores as a JSON list.
 */
package com.xy.common.xysdk.data;

public class XYAccount {
    public String account;
    public String password;

    public XYAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
