// Stand-in for a vendor push SDK's messaging entry, written from its callers in this project: logs and keeps state locally.
package com.huawei.hms.push;

import android.content.Context;
import android.util.Log;

public final class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void setAutoInitEnabled(boolean enabled) {
        context.getSharedPreferences("hms_push", Context.MODE_PRIVATE).edit().putBoolean("autoInit", enabled).apply();
        Log.i("HmsMessaging", "setAutoInitEnabled " + enabled);
    }
}
