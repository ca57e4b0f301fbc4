// Stand-in for the analytics SDK's event helper, written from its callers in this project: it only logs.
package com.ss.android.common.lib;

import android.util.Log;

public final class EventUtils {
    private EventUtils() {
    }

    public static void setRegister(String method, boolean success) {
        Log.i("EventUtils", "register method=" + method + " success=" + success);
    }
}
