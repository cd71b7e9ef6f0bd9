/*
 * Static key-value store over one private preferences file; every get and put dereferences sp, so
 * all of them throw NullPointerException until init has run.
 */
package com.helper.persistent.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的键值存储。由 Application（BstApp）启动时初始化，
 * PersistentHelper.init 也会初始化。
 */
public class SharedPref {
    private static final String NAME = "fywl_shared_pref";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps the static handle from holding an activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so an immediate get
        // sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
