// Stand-in for the floating window library's helpers, written from its callers in this project.
package com.ys.floatingitem;

import android.content.Context;

public final class Util {
    private Util() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
