/*
 * Static facade that forwards app lifecycle, login, real-name and payment events to
 * AntiAddictionKit and AntiAddictionCore. init must run first, since it registers the shared
 * callback that logs the user out through SDKBridge when the online-time limit is reported. login
 * fetches the user type asynchronously before calling the kit's login. onStop and onDestroy save
 * the current user's info whenever a user exists.
 */
package com.valvalin;

import android.app.Activity;

import com.elreren.sdk.bridge.SDKBridge;
import com.helper.log.LogHelper;
import com.valvalin.define.AsyncRetCallback;
import com.valvalin.define.OnResultListener;

/**
 * 解决反沉迷模块与应用的接口
 */

public class RealNameProxy {


    //反沉迷完成后使用的回调，结果码为 1000 时退出登录
    private static final AntiAddictionKit.AntiAddictionCallback callBackListener = new AntiAddictionKit.AntiAddictionCallback() {
        @Override
        public void onAntiAddictionResult(int errorCode, String extraMsg) {
            // Only the online-time-limit code leads to any action; every other result code is
            // ignored.
            if (errorCode == AntiAddictionCore.CODE_ONLINE_TIME_LIMIT) {
                SDKBridge.getInstance().doLogout();
            }
        }
    };

    /**
     * 初始化
     *
     * @param act
     */
    public static void init(Activity act) {
        AntiAddictionKit.init(act, callBackListener);
    }


    public static void login(final String userId) {
        LogHelper.LogDebug("AntiAddication:------RealNameProxy.Login,getUserType from useriD:" + userId);
        // The kit's login runs inside this callback, so it happens after login() has already
        // returned.
        AntiAddictionKit.getUserType(userId, new AsyncRetCallback() {
            @Override
            public void onReturnObj(Object obj) {

                // A type of -1 is mapped to 0 before it is passed to the kit's login.
                int userType = (Integer) obj;
                if (userType == -1) {
                    userType = 0;
                }


                LogHelper.LogDebug("AntiAddication:------RealNameProxy.Login ret success,cpUid:" + userId + ";;;userType:" + userType);
                AntiAddictionKit.login(userId, userType);
            }
        });
    }

    public static void onResume() {
        AntiAddictionKit.onResume();
    }

    public static void onStop() {
        // Saving is skipped when no user is logged in, and it runs before the kit's stop call.
        if (null != AntiAddictionCore.getCurrentUser()) {
            AntiAddictionCore.saveUserInfo();
        }
        AntiAddictionKit.onStop();
    }

    public static void openRealName() {
        AntiAddictionKit.openRealName();
    }

    //实名认证, 结果码为 0 时认证成功
    public static void doRealNameAuthority(String name, String idCard, OnResultListener listener) {
        AntiAddictionKit.realNameAuthority(name, idCard, listener);
    }

    public static void onDestroy() {
        // Unlike onStop, this only saves user info and does not call any kit lifecycle method.
        if (null != AntiAddictionCore.getCurrentUser()) {
            AntiAddictionCore.saveUserInfo();
        }
    }

    //返回码为 1025 时不允许支付
    public static boolean checkPayLimit(int price) {
        // Returns true, meaning payment is allowed, for every result except the pay-limit code.
        return AntiAddictionKit.checkCurrentPayLimit(price) != AntiAddictionCore.CODE_PAY_LIMIT;
    }
    public static void paySuccess(int price) {
        AntiAddictionKit.paySuccess(price);
    }

}
