/*
 * Application entry that wraps a channel IWGameApplication and forwards each lifecycle step to it.
 * The wrapper is created in attachBaseContext, which runs before onCreate, so every later forward
 * finds it set. In onCreate, SharedPref and PluginManager are set up before the channel's
 * onProxyCreate runs.
 */
package com.norriria.usrcck;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.helper.persistent.shared.SharedPref;
import com.norriria.usrcck.plugin.PluginManager;
import com.plugin.IWGameApplication;

/**
 * 应用入口：启动归因渠道，并把应用生命周期交给渠道的IWGameApplication
 */
public class BstApp extends Application {
    private IWGameApplication gameApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // onCreate, onConfigurationChanged and onTerminate all dereference this field without a
        // null check, so it must be assigned here.
        gameApplication = new IWGameApplication();
        gameApplication.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SharedPref is ready before any plugin or channel code runs in this process.
        SharedPref.init(this);
        PluginManager.getInstance().init(this);
        gameApplication.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gameApplication.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        gameApplication.onProxyTerminate();
    }
}
