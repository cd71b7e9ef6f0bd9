/*
 * Implements the platform's application listener with empty hooks for creation, base-context
 * attachment, termination and configuration changes, so the platform can call each of them during
 * the application lifecycle without this plugin adding any behaviour of its own.
 */
package com.plugin;

import android.content.Context;
import android.content.res.Configuration;

import com.iwgame.pubsdk.listener.PUBIApplicationListener;

/**
 * IWGame代理类
 */
public class IWGameApplication implements PUBIApplicationListener {

    /**
     * 你可以在这里添加其他渠道应用，比如添加统计代码等等
     */
    @Override
    public void onProxyCreate() {
    }

    /**
     * 
     * @param base
     *            for Application generally.
     */
    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyTerminate() {
    }

    /**
     * 在程序配置改变时被调用
     * 
     * @param newConfig
     *            新配置
     * @see android.app.Activity#onConfigurationChanged(Configuration)
     */
    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
