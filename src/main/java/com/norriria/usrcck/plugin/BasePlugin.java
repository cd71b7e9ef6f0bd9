/*
 * Abstract base that every attribution channel extends; the constructor stores the channel's
 * SDKParams in a protected field for subclasses to read, and the abstract methods cover setup,
 * activation, reports, login and activity lifecycle.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;

import com.norriria.proxy.ProxyRole;

/**
 * 归因渠道的基类，PluginManager只通过这些方法调用渠道
 */
public abstract class BasePlugin {
    protected SDKParams sdkParams;

    public BasePlugin(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public abstract void init(Application app);

    public abstract void activate(Activity activity);

    public abstract void registerReport(String method, String keys);

    public abstract void loginReport(String keys);

    public abstract void roleInfoReport(ProxyRole role);

    /**
     * NorriRiaManager's call passes a success flag, order number, goods name and id, server id,
     * amount, currency code and pay method, in that order.
     */
    public abstract void payReport(boolean isOrder, String orderNo, String productName, String productId,
                                   String serverId, double payAmount, String currency, String method);

    /**
     * Takes the same user id that loginReport receives, and is called right after it.
     */
    public abstract void loginResult(String openId);

    public abstract void logout();

    public abstract void login(OnLoginCallback callback);

    public abstract void onCreate(Activity activity);

    public abstract void onRestart();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();
}
