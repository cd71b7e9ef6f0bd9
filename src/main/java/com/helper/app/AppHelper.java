/*
 * Restarts the app from its launch entry in a fresh task and finishes the caller; when the package
 * has no launch intent it only logs an error.
 */
package com.helper.app;

import android.app.Activity;
import android.content.Intent;

import com.helper.log.LogHelper;

public class AppHelper {
    /**
     * 重启App：以启动入口重新打开应用，并结束当前 Activity。
     */
    public static void RestartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            LogHelper.LogError("RestartApp: no launch intent");
            return;
        }
        // CLEAR_TASK with NEW_TASK removes the old task's activities, so the launcher activity
        // starts alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
