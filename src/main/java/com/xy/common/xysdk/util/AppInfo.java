/*
 * Reads the appId, aid and channel values from the application's manifest meta-data, passing
 * lookup failures up to the caller.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 从 AndroidManifest 的 application meta-data 读取应用信息
 */
public class AppInfo {
    private static String getMetaData(Context context, String key) throws PackageManager.NameNotFoundException {
        Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.get(key);
        // A missing key gives an empty string, and non-string values are converted, so an integer
        // 1001 comes back as "1001".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getAppId(Context context) throws PackageManager.NameNotFoundException {
        return getMetaData(context, "appId");
    }

    public static String getAid(Context context) throws PackageManager.NameNotFoundException {
        return getMetaData(context, "aid");
    }

    public static String getChannel(Context context) throws PackageManager.NameNotFoundException {
        return getMetaData(context, "channel");
    }
}
