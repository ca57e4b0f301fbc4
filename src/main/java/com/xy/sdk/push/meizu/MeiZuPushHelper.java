/*
 * Registers with Meizu push at application start, and later subscribes an alias using the push id
 * the Meizu library currently holds.
 */
package com.xy.sdk.push.meizu;

import android.app.Activity;
import android.app.Application;

import com.meizu.cloud.pushsdk.PushManager;

public class MeiZuPushHelper {
    public static void register(Application application, String appId, String appKey) {
        PushManager.register(application, appId, appKey);
    }

    public static void subscribeAlias(Activity activity, String appId, String appKey, String alias) {
        PushManager.subscribeAlias(activity, appId, appKey, PushManager.getPushId(activity), alias);
    }
}
