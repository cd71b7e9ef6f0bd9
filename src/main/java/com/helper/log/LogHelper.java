/*
 * Writes Android log messages under a shared tag. Error and info messages always go out, but debug
 * messages go out only while the debug flag is on. The two-argument forms use the given tag, or
 * the shared tag when that argument is null or empty.
 */
package com.helper.log;

import android.util.Log;

public class LogHelper {
    private static String TAG = "UnityFYSdk";
    private static boolean isDebug = true;

    /**
     * Replaces the tag and debug flag for every later call in the process.
     */
    public static void init(String tag, boolean debug) {
        TAG = tag;
        isDebug = debug;
    }

    public static void LogError(String tip){
        Log.e(TAG, tip);
    }

    public static void LogError(String tip, String tag){
        if(tag == null || tag.isEmpty())
            LogError(tip);
        else
            Log.e(tag, tip);
    }

    public static void Log(String tip){
        Log.i(TAG, tip);
    }

    public static void Log(String tip, String tag){
        if(tag == null || tag.isEmpty())
            Log(tip);
        else
            Log.i(tag, tip);
    }

    public static void LogDebug(String tip){
        if(isDebug)
                Log.d(TAG, tip);
    }

    public static void LogDebug(String tip, String tag){
        if(isDebug){
            if(tag == null || tag.isEmpty())
                LogDebug(tip);
            else
                Log.d(tag, tip);
        }
    }
}
