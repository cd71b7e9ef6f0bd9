/*
 * Lazily created singleton joining the game to the publishing platform and the attribution
 * plugins. init must run before login, pay, logout or event calls, because it builds the user and
 * pay objects and stores the GCallback that every platform result reaches. Platform codes go
 * through onPlatformResult and login JSON through onPlatformLoginResult; both report to
 * PluginManager before notifying the game. A recharge stores its order and role so that a later
 * pay-success code can report that purchase once.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.alibaba.fastjson.JSONObject;
import com.helper.log.LogHelper;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.iwgame.pubsdk.model.PUBPayParams;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.plugin.PluginManager;
import com.norriria.usrcck.units.GCallback;
import com.plugin.IWGamePay;
import com.plugin.IWGameUser;
import com.plugin.gnpub.base.IWSDKResultConstants;
import com.plugin.gnpub.lvlogin.ActivityManager;

/**
 * SDK 门面：渠道插件（IWGameUser / IWGamePay）的宿主。把游戏的请求交给插件，把平台的结果码转成 GCallback，
 * 并把生命周期交给插件注册的 activity 回调和归因 PluginManager。
 */
public class NorriRiaManager {
    private static final String TAG = "NorriRiaManager";
    /**
     * Created on the first getInstance call and reused afterwards; creation takes no lock.
     */
    private static NorriRiaManager instance;

    private Activity mActivity;
    /**
     * Set by init; both platform result handlers call it without a null check, so they assume init
     * ran first.
     */
    private GCallback mCallback;
    /**
     * Null until init; onBackPressed is the only caller that checks for null.
     */
    private IWGameUser mUser;
    private IWGamePay mPay;
    // 支付成功时上报归因的待支付订单
    private OrderInfo mPayOrder;
    /**
     * Set together with mPayOrder; the pay-success branch reads its server id only while mPayOrder
     * is non-null.
     */
    private GameRoleData mPayRole;

    public static NorriRiaManager getInstance() {
        if (instance == null) {
            instance = new NorriRiaManager();
        }
        return instance;
    }

    private NorriRiaManager() {
    }

    /**
     * Plugins get onCreate before activate, both with the same activity.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;
        PluginManager.getInstance().onCreate(activity);
        PluginManager.getInstance().activate(activity);
    }

    public void init(Activity activity, GCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // 平台先拿到 activity 和结果监听：IWGameUser 的构造可能当场完成初始化（19001）
        PUBSDKPlatform.getInstance().init(activity, new PUBSDKPlatform.ResultListener() {
            @Override
            public void onResult(int code, String msg) {
                onPlatformResult(code, msg);
            }

            @Override
            public void onLoginResult(String result) {
                onPlatformLoginResult(result);
            }
        });
        // The user object is registered with the platform immediately after it is built, before
        // the pay object exists.
        mUser = new IWGameUser(activity);
        PUBSDKPlatform.getInstance().setUser(mUser);
        mPay = new IWGamePay(activity);
        // The platform's activity callback receives onCreate only after the user and pay objects
        // exist.
        PUBSDKPlatform.getInstance().getActivityCallback().onCreate(activity);
    }

    /**
     * Maps platform result codes to GCallback methods; any code not listed falls to default and is
     * only logged.
     */
    private void onPlatformResult(int code, String msg) {
        LogHelper.LogDebug(TAG + ": onResult " + code + " " + msg);
        switch (code) {
            case IWSDKResultConstants.IWSDK_INIT_SUCCESS:
                mCallback.sdk_init_success();
                break;
            case IWSDKResultConstants.IWSDK_INIT_FAIL:
                mCallback.sdk_init_fail();
                break;
            case IWSDKResultConstants.IWSDK_LOGIN_FAIL:
                mCallback.sdk_login_fail(code, msg);
                break;
            case IWSDKResultConstants.IWSDK_LOGOUT_SUCCESS:
                // Attribution plugins are logged out before the game hears of the logout.
                PluginManager.getInstance().logout();
                mCallback.sdk_logout();
                break;
            case IWSDKResultConstants.IWSDK_PAY_SUCCESS:
                // The order is cleared once reported, so a repeated success code still reaches the
                // game but is reported only once; for example an amount of 6.0 on server s1 is
                // reported as true, the order id, name and goods id, s1, 6.0, CNY, pub.
                if (mPayOrder != null) {
                    PluginManager.getInstance().payReport(true, mPayOrder.getCpOrderID(), mPayOrder.getGoodsName(),
                            mPayOrder.getGoodsID(), mPayRole.getServerId(), mPayOrder.getAmount(), "CNY", "pub");
                    mPayOrder = null;
                }
                // The game is told of success whether or not an order was stored.
                mCallback.sdk_recharge_success(msg);
                break;
            case IWSDKResultConstants.IWSDK_PAY_FAIL:
                // A failed pay leaves mPayOrder set, so a later success code reports that same
                // order.
                mCallback.sdk_recharge_fail(code, msg);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the platform's login JSON with fastjson; pubAccountId becomes the user id for every
     * report and for the game.
     */
    private void onPlatformLoginResult(String result) {
        LogHelper.LogDebug(TAG + ": onLoginResult " + result);
        JSONObject login = JSONObject.parseObject(result);
        String userId = login.getString("pubAccountId");
        // Boolean.TRUE.equals treats a missing or null isNewUser as false, so only an explicit
        // true sends the register report.
        if (Boolean.TRUE.equals(login.getBoolean("isNewUser"))) {
            PluginManager.getInstance().registerReport("pub", userId);
        }
        // Order: register report for new users only, then login report, login result to plugins,
        // and last the game callback.
        PluginManager.getInstance().loginReport(userId);
        PluginManager.getInstance().loginResult(userId);
        mCallback.sdk_login_success(userId);
    }

    public void SdkShowLogin() {
        mUser.login();
    }

    public void SdkChangeAccount() {
        // 登录页由 LoginManager.switchLogin 按登出状态和已存账号选择
        mUser.login();
    }

    public void SdkLogout() {
        // sdk_logout is sent only when the platform reports the logout-success code, never by this
        // method itself.
        mUser.logout();
    }

    public void SdkShowAccountCenter() {
        mUser.showAccountCenter();
    }

    public void SdkClosePayWindow() {
        // 关闭当前打开的 SDK 页面（支付页）
        Activity page = ActivityManager.getInstance().getLoginActivity();
        // A page already finishing is left alone; the game is told the window closed even when no
        // page was open.
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
        mCallback.close_sdk_rechargewindow();
    }

    /**
     * Copies the game's role and order into the platform's pay params, remembers both for the
     * success report, then starts payment.
     */
    public void SdkShowRecharge(GameRoleData role, OrderInfo order, String timestamp, String sign) {
        LogHelper.LogDebug(TAG + ": SdkShowRecharge " + order.getCpOrderID() + " timestamp=" + timestamp + " sign=" + sign);
        PUBPayParams params = new PUBPayParams();
        params.setBuyNum(order.getCount());
        params.setCoinNum(role.getRoleBalance());
        params.setExtension(order.getExtrasParams());
        // The double amount becomes text, so an amount of 6 is sent as "6.0".
        params.setProductPrice(String.valueOf(order.getAmount()));
        params.setProductId(order.getGoodsID());
        params.setProductName(order.getGoodsName());
        params.setProductDesc(order.getGoodsDesc());
        params.setRoleId(role.getRoleId());
        params.setRoleLevel(role.getRoleLevel());
        params.setRoleName(role.getRoleName());
        params.setServerId(role.getServerId());
        params.setServerName(role.getServerName());
        // Every payment goes out with an empty notify URL.
        params.setPayNotifyUrl("");
        params.setVip(role.getVipLevel());
        // Stored before pay is called, so a success result delivered during pay still finds the
        // order; a new recharge replaces any order not yet reported.
        mPayOrder = order;
        mPayRole = role;
        mPay.pay(params);
    }

    public void SdkUploadGameRoleInfo(GameRoleData role) {
        // Role info goes only to the attribution plugins, not to the platform.
        PluginManager.getInstance().roleInfoReport(role);
    }

    public void onEventLog(String eventName, JSONObject eventMap) {
        // Events go to the plugin user object and need init to have run first.
        mUser.onEventLog(eventName, eventMap);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PUBSDKPlatform.getInstance().getActivityCallback().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        // Configuration changes are only logged, not forwarded.
        LogHelper.LogDebug(TAG + ": onActivityConfigurationChanged");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogHelper.LogDebug(TAG + ": onWindowFocusChanged " + hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PUBSDKPlatform.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each lifecycle method forwards to the platform's activity callback first, then to
     * PluginManager where a matching method is called.
     */
    public void onStart() {
        PUBSDKPlatform.getInstance().getActivityCallback().onStart();
        PluginManager.getInstance().onStart();
    }

    public void onPause() {
        PUBSDKPlatform.getInstance().getActivityCallback().onPause();
        PluginManager.getInstance().onPause();
    }

    public void onResume() {
        PUBSDKPlatform.getInstance().getActivityCallback().onResume();
        PluginManager.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        // New intents reach the platform only and are not forwarded to PluginManager.
        PUBSDKPlatform.getInstance().getActivityCallback().onNewIntent(intent);
    }

    public void onStop() {
        PUBSDKPlatform.getInstance().getActivityCallback().onStop();
        PluginManager.getInstance().onStop();
    }

    public void onDestroy() {
        PUBSDKPlatform.getInstance().getActivityCallback().onDestroy();
        PluginManager.getInstance().onDestroy();
    }

    public void onRestart() {
        PUBSDKPlatform.getInstance().getActivityCallback().onRestart();
        PluginManager.getInstance().onRestart();
    }

    public void onBackPressed() {
        // The platform callback sees every back press, even before init.
        PUBSDKPlatform.getInstance().getActivityCallback().onBackPressed();
        // 未初始化（未同意隐私）时没有插件用户
        if (mUser != null) {
            mUser.exit();
        }
    }
}
