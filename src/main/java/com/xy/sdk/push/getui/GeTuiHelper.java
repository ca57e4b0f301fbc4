/*
 * Starts GeTui push with the application context and binds a user alias, logging whether the bind
 * succeeded.
 */
package com.xy.sdk.push.getui;

import android.app.Activity;

import com.igexin.sdk.PushManager;
import com.xy.sdk.util.LogUtils;

public class GeTuiHelper {
    public static void initPush(Activity activity) {
        PushManager.getInstance().initialize(activity.getApplicationContext());
    }

    public static void bindAlias(Activity activity, String alias) {
        boolean bound = PushManager.getInstance().bindAlias(activity, alias);
        LogUtils.log("getui bindAlias " + alias + " = " + bound);
    }
}
