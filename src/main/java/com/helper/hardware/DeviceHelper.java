/*
 * Reads the Android ID through an application context stored by init; before init, or when the
 * setting is missing, the result is an empty string.
 */
package com.helper.hardware;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class DeviceHelper {
    private static Context mContext;

    public static void init(Activity activity) {
        // Keeping the application context stops the static field from holding the activity alive.
        mContext = activity.getApplicationContext();
    }

    /**
     * 获取设备 Android ID；未初始化时返回 ""。
     */
    public static String GetAndroidID() {
        if (mContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
