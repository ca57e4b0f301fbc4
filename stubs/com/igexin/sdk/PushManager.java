// Stand-in for a vendor push SDK's manager, written from its callers in this project: logs and keeps state locally.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public final class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
        Log.i(TAG, "initialize " + context.getPackageName());
    }

    public boolean bindAlias(Context context, String alias) {
        if (!initialized) {
            Log.i(TAG, "bindAlias " + alias + " refused: not initialized");
            return false;
        }
        context.getSharedPreferences("getui_push", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        Log.i(TAG, "bindAlias " + alias);
        return true;
    }
}
