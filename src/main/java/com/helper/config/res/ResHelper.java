/*
 * Each lookup maps a resource name to its id for one fixed type through the shared identifier
 * helper; getResString then resolves the text itself.
 */
package com.helper.config.res;

import android.content.Context;

/**
 * 按名称查找应用包内的资源（getIdentifier），找不到时为 0。
 */
public class ResHelper {
    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int style(Context context, String name) {
        return identifier(context, name, "style");
    }

    public static String getResString(Context context, String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException rather
        // than returning null.
        return context.getString(identifier(context, name, "string"));
    }

    private static int identifier(Context context, String name, String type) {
        // getIdentifier is a lookup by name, and nothing here caches it, so every call repeats it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
