/*
 * Keeps the SDK's login state in the private SharedPreferences file xysdk. This covers saved
 * accounts as a Gson JSON list, the last account and guest credentials, uid and token, the logout
 * and loading flags, and the login type. Plain readers return "", false or 0 for keys never
 * written. Writes use apply, so a read right after a write already sees the new value.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.data.XYAccount;

import java.util.ArrayList;

/**
 * SDK 本地存储；壳的 SdkPreferences.setParam 也写在同一个文件里
 */
public class PreferenceUtils {
    public static final String SP_NAME = "xysdk";

    private static SharedPreferences sp(Context context) {
        // The platform caches preferences by name, so repeated lookups share one instance and its
        // pending writes.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // failures.
        sp(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static ArrayList<XYAccount> getAccountList(Context context) {
        // An empty stored string makes Gson return null, which becomes an empty list below. A list
        // saved as null is written as "null" and also reads back empty.
        ArrayList<XYAccount> list = new Gson().fromJson(getString(context, "account_list"),
                new TypeToken<ArrayList<XYAccount>>() {
                }.getType());
        return list == null ? new ArrayList<XYAccount>() : list;
    }

    public static void setAccountList(Context context, ArrayList<XYAccount> list) {
        putString(context, "account_list", new Gson().toJson(list));
    }

    public static String getIMEI(Context context) {
        return getString(context, "imei");
    }

    public static void setIMEI(Context context, String imei) {
        putString(context, "imei", imei);
    }

    public static String getMacAddr(Context context) {
        return getString(context, "macaddr");
    }

    public static String getUid(Context context) {
        return getString(context, "uid");
    }

    public static void setUid(Context context, String uid) {
        putString(context, "uid", uid);
    }

    public static void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static void setUserName(Context context, String name) {
        putString(context, "user_name", name);
    }

    public static void setUserImgUrl(Context context, String url) {
        putString(context, "user_img_url", url);
    }

    public static void setUserSex(Context context, String sex) {
        putString(context, "user_sex", sex);
    }

    public static void setUserLoginTime(Context context, String time) {
        putString(context, "user_login_time", time);
    }

    /**
     * The login dialog checks this flag together with the center's in-memory flag to decide
     * whether to auto-login.
     */
    public static boolean isUserLogout(Context context) {
        return getBoolean(context, "user_logout");
    }

    public static void setUserLogout(Context context, boolean logout) {
        putBoolean(context, "user_logout", logout);
    }

    /**
     * Account and guest credentials use separate keys, so saving one kind leaves the other
     * untouched.
     */
    public static String getLastAccountLogin(Context context) {
        return getString(context, "last_account");
    }

    public static void setLastAccountLogin(Context context, String account) {
        putString(context, "last_account", account);
    }

    public static String getLastAccountPwd(Context context) {
        return getString(context, "last_account_pwd");
    }

    public static void setLastAccountPwd(Context context, String pwd) {
        putString(context, "last_account_pwd", pwd);
    }

    public static String getLastGuestLogin(Context context) {
        return getString(context, "last_guest");
    }

    public static void setLastGuestLogin(Context context, String guest) {
        putString(context, "last_guest", guest);
    }

    public static String getLastGuestPwd(Context context) {
        return getString(context, "last_guest_pwd");
    }

    public static void setLastGuestPwd(Context context, String pwd) {
        putString(context, "last_guest_pwd", pwd);
    }

    public static String getLastGuestIsBind(Context context) {
        return getString(context, "last_guest_bind");
    }

    public static void setLastGuestIsBind(Context context, String isBind) {
        putString(context, "last_guest_bind", isBind);
    }

    public static int getLoginConfig(Context context) {
        // Defaults to 0, the login dialog's guest type.
        return sp(context).getInt("login_config", 0);
    }

    public static void setLoginConfig(Context context, int config) {
        sp(context).edit().putInt("login_config", config).apply();
    }

    public static boolean getLoading(Context context) {
        return getBoolean(context, "loading");
    }

    public static void setLoading(Context context, boolean loading) {
        putBoolean(context, "loading", loading);
    }

    public static boolean getGuestLoading(Context context) {
        return getBoolean(context, "guest_loading");
    }

    public static void setGuestLoading(Context context, boolean loading) {
        putBoolean(context, "guest_loading", loading);
    }

    public static void setLastTimeOfSDKConfig(Context context, long time) {
        // Stored as a long, so it must be read back with getLong.
        sp(context).edit().putLong("sdk_config_time", time).apply();
    }
}
