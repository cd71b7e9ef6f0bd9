/*
 * Application class that extends BstApp, adding an error-level log entry when the base context
 * attaches, on creation and on configuration change, and otherwise leaving each step to BstApp.
 */
package com.elreren.main;

import android.content.Context;
import android.content.res.Configuration;

import com.norriria.usrcck.BstApp;
import com.helper.log.LogHelper;

public class UnityApplication extends BstApp {

    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);

        LogHelper.LogError("UnityApplication:attachBaseContext");
    }

    @Override
    public void onCreate() {
        // Logged before super.onCreate, so this entry comes ahead of anything BstApp does while
        // being created.
        LogHelper.LogError("UnityApplication:onCreate");
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        LogHelper.LogError("UnityApplication:onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
    }

}
