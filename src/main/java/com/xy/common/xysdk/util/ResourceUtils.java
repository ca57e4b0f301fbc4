/*
 * Looks up resource ids by type and name in the running app's package, returning 0 when nothing
 * matches; getResId and getId are plain aliases.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 按名字查找资源 id
 */
public class ResourceUtils {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getId(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }
}
