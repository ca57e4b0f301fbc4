// Stand-in for the analytics SDK's agent, written from its callers in this project: it only logs what it is given.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public final class TeaAgent {
    private static final String TAG = "TeaAgent";

    private TeaAgent() {
    }

    public static void init(TeaConfig config) {
        Log.i(TAG, "init package=" + config.packageName + " appName=" + config.appName
                + " aid=" + config.aid + " channel=" + config.channel);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
