/*
 * Receives login outcomes: a user on success, error text, cancel, logout and exit.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

public interface XYLoginCallback {
    void onLoginSuccess(XYUserInfo user);

    void onLoginError(String error);

    void onLoginCancel();

    void onLogout();

    void onExit();
}
