/*
 * Registers with Xiaomi push from the Application, then sets a user alias from an Activity; the
 * null argument leaves the alias category unset.
 */
package com.xy.sdk.push.xiaomi;

import android.app.Activity;
import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaoMiPushHelper {
    public static void register(Application application, String appId, String appKey) {
        MiPushClient.registerPush(application, appId, appKey);
    }

    public static void setAlias(Activity activity, String alias) {
        MiPushClient.setAlias(activity, alias, null);
    }
}
