// Stand-in for the ad services' attribution SDKs behind the four channels (not rebuilt): it only
// logs each report it gets through BstLog (tag "BstChannel", channel, method and values), and its
// login answers not logged in.
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.OnLoginCallback;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;

import java.util.Arrays;

public abstract class LoggingChannel extends BasePlugin {
    public static final String TAG = "BstChannel";

    LoggingChannel(SDKParams sdkParams) {
        super(sdkParams);
    }

    private void log(String method, Object... values) {
        BstLog.i(TAG, getClass().getSimpleName() + "." + method + " " + Arrays.toString(values));
    }

    @Override public void init(Application app) { log("init", sdkParams.appId, sdkParams.appName, sdkParams.appKey); }
    @Override public void activate(Activity activity) { log("activate"); }
    @Override public void registerReport(String method, String keys) { log("registerReport", method, keys); }
    @Override public void loginReport(String keys) { log("loginReport", keys); }
    @Override public void roleInfoReport(ProxyRole role) { log("roleInfoReport", JSON.toJSONString(role)); }
    @Override public void payReport(boolean isOrder, String orderNo, String productName, String productId,
                                    String serverId, double payAmount, String currency, String method) {
        log("payReport", isOrder, orderNo, productName, productId, serverId, payAmount, currency, method);
    }
    @Override public void loginResult(String openId) { log("loginResult", openId); }
    @Override public void logout() { log("logout"); }
    @Override public void login(OnLoginCallback callback) { log("login"); callback.onLoginResult(false, null, null); }
    @Override public void onCreate(Activity activity) { log("onCreate"); }
    @Override public void onRestart() { log("onRestart"); }
    @Override public void onStart() { log("onStart"); }
    @Override public void onPause() { log("onPause"); }
    @Override public void onResume() { log("onResume"); }
    @Override public void onStop() { log("onStop"); }
    @Override public void onDestroy() { log("onDestroy"); }
}
