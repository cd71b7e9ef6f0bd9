package com.norriria.usrcck.units;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取清单中application的meta-data
 */
public class BstConfig {
    /**
     * aapt stores a numeric value as a number, so the value is read as an Object and turned to
     * text; null when the key is absent.
     */
    public static String getStringMeta(Context context, String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Object value = info.metaData == null ? null : info.metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
