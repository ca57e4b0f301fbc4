/*
 * Looks up a resource id by type and name through the shared SDK resource utility.
 */
package com.xy.sdk.common.util;

import android.content.Context;

import com.xy.common.xysdk.util.ResourceUtils;

public class ResourceHelper {
    public static int getResId(Context context, String type, String name) {
        return ResourceUtils.getResId(context, type, name);
    }
}
