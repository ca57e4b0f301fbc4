/*
 * Shows a long toast with a fixed network-error message asking the user to retry later.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.widget.Toast;

public class ErrorToastUtils {
    public static void showError(Context context) {
        Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
    }
}
