// Stand-in for a vendor push SDK's client, written from its callers in this project: logs and keeps state locally.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public final class MiPushClient {
    private static final String TAG = "MiPushClient";
    private static String appId;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        Log.i(TAG, "registerPush " + context.getPackageName() + " appId=" + appId + " appKey=" + appKey);
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        Log.i(TAG, "setAlias alias=" + alias + " category=" + category + " appId=" + appId);
    }
}
