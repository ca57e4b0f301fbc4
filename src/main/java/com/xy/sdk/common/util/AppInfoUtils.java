/*
 * Reads the app id from package metadata, and decides whether a PC scan-login pair is available,
 * taken either from the launch intent or from storage.
 */
package com.xy.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xy.common.xysdk.util.AppInfo;
import com.xy.sdk.util.LogUtils;

public class AppInfoUtils {
    public static String getAppId(Context context) {
        try {
            return AppInfo.getAppId(context);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("appId: " + e);
            // A missing package gives an empty id rather than an exception, so callers must treat
            // an empty string as unknown.
            return "";
        }
    }

    /**
     * PC 扫码登录：启动游戏时带来的 pc_uid、pc_token、pc_login_type 存入本地，返回是否有可用的 PC 登录数据
     */
    public static boolean isPcLoginReady(Context context) {
        // Only an Activity has a launch intent; any other context goes straight to the stored
        // pair.
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            String uid = intent.getStringExtra("pc_uid");
            String token = intent.getStringExtra("pc_token");
            // The pair is saved only when both extras are non-empty, so a plain launch keeps any
            // earlier stored pair; the login type is copied as given.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                SdkPreferences.setPcUid(context, uid);
                SdkPreferences.setPcToken(context, token);
                SdkPreferences.setPcLoginType(context, intent.getStringExtra("pc_login_type"));
            }
        }
        return !TextUtils.isEmpty(SdkPreferences.getPcUid(context)) && !TextUtils.isEmpty(SdkPreferences.getPcToken(context));
    }
}
