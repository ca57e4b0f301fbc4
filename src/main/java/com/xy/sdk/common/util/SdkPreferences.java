/*
 * Generic params and the PC scan-login pair go through PreferenceUtils, while the config timestamp
 * and the entry flags are written straight to the SharedPreferences file that PreferenceUtils
 * names.
 */
package com.xy.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xy.common.xysdk.util.PreferenceUtils;

/**
 * 壳的本地存储，与 SDK 共用一个文件：setParam 的值由 JS 桥交给页面，SDK 也从中读取（如 macaddr）
 */
public class SdkPreferences {
    /**
     * Opened by PreferenceUtils.SP_NAME, so direct reads and writes hit the same file as the
     * PreferenceUtils calls.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PreferenceUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, String value) {
        PreferenceUtils.putString(context, key, value);
    }

    public static String getParam(Context context, String key) {
        return PreferenceUtils.getString(context, key);
    }

    public static long getLastConfigTime(Context context) {
        // Gives 0 when never saved, so the elapsed time since the last fetch is measured from the
        // epoch.
        return sp(context).getLong("shell_config_time", 0);
    }

    public static void setLastConfigTime(Context context, long time) {
        // apply() writes to disk in the background, but the next read in this process already sees
        // the new value.
        sp(context).edit().putLong("shell_config_time", time).apply();
    }

    public static String getPcUid(Context context) {
        return PreferenceUtils.getString(context, "pc_uid");
    }

    public static void setPcUid(Context context, String uid) {
        PreferenceUtils.putString(context, "pc_uid", uid);
    }

    public static String getPcToken(Context context) {
        return PreferenceUtils.getString(context, "pc_token");
    }

    public static void setPcToken(Context context, String token) {
        PreferenceUtils.putString(context, "pc_token", token);
    }

    public static String getPcLoginType(Context context) {
        return PreferenceUtils.getString(context, "pc_login_type");
    }

    public static void setPcLoginType(Context context, String type) {
        PreferenceUtils.putString(context, "pc_login_type", type);
    }

    public static boolean isFirstEnter(Context context) {
        // Defaults to true, so a fresh install counts as a first entry until setFirstEnter(false)
        // is stored.
        return sp(context).getBoolean("first_enter", true);
    }

    public static void setFirstEnter(Context context, boolean first) {
        sp(context).edit().putBoolean("first_enter", first).apply();
    }

    public static void setNeedLogin(Context context, boolean need) {
        sp(context).edit().putBoolean("need_login", need).apply();
    }
}
