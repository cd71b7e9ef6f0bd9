package com.plugin.gnpub.lvlogin;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前打开的SDK页面(ActivitySide)
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    /**
     * A weak reference keeps the singleton from holding a closed page alive.
     */
    private WeakReference<Activity> loginActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public void setLoginActivity(Activity activity) {
        loginActivity = new WeakReference<>(activity);
    }

    /**
     * The page set last, or null when none was set or it has been collected.
     */
    public Activity getLoginActivity() {
        return loginActivity == null ? null : loginActivity.get();
    }
}
