/*
 * Sends push setup to one vendor channel picked from the device manufacturer. initApplication
 * stores the lowercased manufacturer in the static brand field and registers Xiaomi or Meizu push
 * with keys from the Bundle, or starts HMS on Huawei. oncreate and setAlias switch on that same
 * field, so initApplication must run first; otherwise brand stays empty and both fall to the GeTui
 * default. Exceptions in each step are caught and printed, not thrown.
 */
package com.xy.sdk.push;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.xy.sdk.push.getui.GeTuiHelper;
import com.xy.sdk.push.huawei.HuaWeiUtils;
import com.xy.sdk.push.meizu.MeiZuPushHelper;
import com.xy.sdk.push.xiaomi.XiaoMiPushHelper;
import com.xy.sdk.util.LogUtils;

public class XYPush {

    private static String brand = "";
    /**
     * The Meizu keys are kept because setAlias passes them again when subscribing the alias.
     */
    private static String meizuAppId = "";
    private static String meizuAppKey = "";

    public static void initApplication(Application application, Bundle bundle) {
        // Lowercasing lets a value such as "Xiaomi" match the "xiaomi" case label; unlisted makers
        // match no case here and get GeTui later in oncreate.
        brand = Build.MANUFACTURER.toLowerCase();
        try {
            LogUtils.log("brand = " + brand);
            switch (brand) {
                case "xiaomi":
                    // A null bundle throws here, and the catch below only prints it, so
                    // registration is skipped.
                    String xiaomiAppId = bundle.getString("MIAPPID");
                    String xiaomiAppKey = bundle.getString("MIAPPKEY");
                    LogUtils.log("MIAPPID = " + xiaomiAppId);
                    LogUtils.log("MIAPPKEY = " + xiaomiAppKey);
                    XiaoMiPushHelper.register(application, xiaomiAppId, xiaomiAppKey);
                    break;
                case "meizu":
                    meizuAppId = bundle.getString("MEIZUAPPID");
                    meizuAppKey = bundle.getString("MEIZUAPPKEY");
                    LogUtils.log("MEIZUAPPID = " + meizuAppId);
                    LogUtils.log("MEIZUAPPKEY = " + meizuAppKey);
                    MeiZuPushHelper.register(application, meizuAppId, meizuAppKey);
                    break;
                case "huawei":
                    HuaWeiUtils.initHms(application);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void oncreate(Activity activity, Bundle bundle) {
        try {
            LogUtils.log("brand = " + brand);
            // Xiaomi and Meizu need no per-activity step because they registered in
            // initApplication; Huawei connects and fetches a token with the activity.
            switch (brand) {
                case "xiaomi":
                    break;
                case "meizu":
                    break;
                case "huawei":
                    HuaWeiUtils.connectAndGetToken(activity);
                    break;
                default:
                    GeTuiHelper.initPush(activity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAlias(final Activity activity, final String alias, String imei, String pid) {
        try {
            LogUtils.log("brand = " + brand);
            LogUtils.log("alias = " + alias);
            LogUtils.log("imei = " + imei);
            LogUtils.log("pid = " + pid);
            switch (brand) {
                case "xiaomi":
                    XiaoMiPushHelper.setAlias(activity, alias);
                    break;
                case "meizu":
                    MeiZuPushHelper.subscribeAlias(activity, meizuAppId, meizuAppKey, alias);
                    break;
                case "huawei":
                    // Huawei gets no alias call; the alias goes to reportPushInfo together with
                    // imei and pid.
                    HuaWeiUtils.reportPushInfo(activity, "huawei", imei, alias, pid, "");
                    break;
                default:
                    // The same default branch as oncreate, so GeTui binds the alias on every
                    // unlisted maker.
                    GeTuiHelper.bindAlias(activity, alias);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(e.toString());
        }
    }

}
