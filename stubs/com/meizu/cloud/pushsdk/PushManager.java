// Stand-in for a vendor push SDK's manager, written from its callers in this project: logs and keeps state locally.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stores the push id and alias in local preferences only; register invents a random UUID push id
 * rather than getting one from the push service.
 */
public final class PushManager {
    private static final String TAG = "PushManager";

    private PushManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("meizu_push", Context.MODE_PRIVATE);
    }

    public static void register(Context context, String appId, String appKey) {
        if (getPushId(context) == null) {
            prefs(context).edit().putString("pushId", UUID.randomUUID().toString()).apply();
        }
        Log.i(TAG, "register appId=" + appId + " appKey=" + appKey + " pushId=" + getPushId(context));
    }

    public static String getPushId(Context context) {
        return prefs(context).getString("pushId", null);
    }

    public static void subscribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        Log.i(TAG, "subscribeAlias appId=" + appId + " pushId=" + pushId + " alias=" + alias);
    }
}
