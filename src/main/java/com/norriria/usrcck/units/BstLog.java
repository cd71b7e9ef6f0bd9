/*
 * Passes info and error messages, with the caller's tag, straight to android.util.Log.
 */
package com.norriria.usrcck.units;

import android.util.Log;

/**
 * 归因模块日志
 */
public class BstLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
