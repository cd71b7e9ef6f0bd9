/*
 * Connects the NorriRiaManager SDK to the Unity side of the game. The constructor builds one
 * GCallback, and onCreate registers it by calling NorriRiaManager onCreate and then init with it;
 * after that the SDK drives the flow by invoking callback methods. Init success, init failure,
 * login success, logout, recharge success and exit_app each reach Unity with a callback type and
 * result code. The remaining callbacks only log. The init outcome is also kept in IsSDKInitSuccess
 * and the static InitResultJson for later reads.
 */
package com.elreren.sdk.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norriria.usrcck.NorriRiaManager;
import com.norriria.usrcck.units.GCallback;
import com.elreren.sdk.define.SDKDefines;
import com.elreren.sdk.unity.UnityHelper;
import com.helper.log.LogHelper;
import com.valvalin.RealNameProxy;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges NorriRiaManager callbacks to Unity. Each forwarded event becomes a JSON string sent
 * through UnityHelper.sendMsg2Unity.
 */
public class U8SdkProxy {

    private final String TAG = "U8SdkProxy";
    private final GCallback cpiListener;
    /**
     * Static, so it is shared by all proxy instances; only sdk_init_success writes it, and
     * sdk_init_fail leaves the last success payload in place.
     */
    public static String InitResultJson = "";
    /**
     * False until sdk_init_success runs on the listener owned by this instance.
     */
    public boolean IsSDKInitSuccess = false;
    private static U8SdkProxy _instance;

    private String _cpUserName = "";
    private Activity _activity = null;

    public U8SdkProxy() {
        // The anonymous listener writes IsSDKInitSuccess of the proxy that constructed it, so the
        // flag lands on that proxy and not on any other instance.
        cpiListener = new GCallback() {
            /*
             * 初始化成功
             */
            @Override
            public void sdk_init_success() {
                IsSDKInitSuccess = true;
                LogHelper.LogError("------onInitSuccess");

                // Clears the extension string just before it is read below, so cpExtJson carries
                // this cleared value rather than anything stored earlier.
                SDKConfig.getInstance().setExternalData("");

                // A new random UUID is made on each successful init, so the reported deviceId
                // differs between launches and repeated inits; it is not stored in SDKConfig.
                String deviceID = UUID.randomUUID().toString();

                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("Init", "onInitSuccess");
                    jsonData.put("secId", "");
                    jsonData.put("sourceId", "");
                    //上报唯一标识deviceId
                    jsonData.put("deviceId", deviceID);
                    jsonData.put("cpExtJson", SDKConfig.getInstance().getExternalData());
                    // pubID and zoneID are fixed literals here and do not read the SDKConfig zone
                    // or pub fields.
                    jsonData.put("pubID", "nil");
                    jsonData.put("zoneID", "nil");
                    jsonData.put("channelID", "115");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cached before sending, so code reading InitResultJson sees the same string Unity
                // receives.
                InitResultJson = jsonData.toString();
                UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.InitCallback, SDKDefines.ResultCode.Success.toString(), jsonData.toString());
            }

            /*
             * 初始化失败
             */
            @Override
            public void sdk_init_fail() {
                IsSDKInitSuccess = false;
                LogHelper.LogError("-------onInitFailure");
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("Init", "onInitFailure");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.InitCallback, SDKDefines.ResultCode.Fail.toString(), jsonData.toString());
            }

            /*
             * 登录成功
             */
            @Override
            public void sdk_login_success(String userId) {
                LogHelper.LogError("------onLoginSuccess,已登录user_id:" + userId);
                try {
                    // String concatenation turns a null userId into the text "null" instead of
                    // throwing, so every identity field below gets that text.
                    String cpUid = "" + userId;
                    LogHelper.LogError("------onLoginSuccess115,获取玩家账号信息 cpUid:" + cpUid + ";;;" + "thirdUid:" + cpUid);
                    // Runs before the JSON is built; if it throws, the outer catch skips the Unity
                    // login message entirely.
                    RealNameProxy.login(cpUid);
                    LogHelper.LogError("------onLoginSuccess222,获取玩家账号信息 cpUid:" + cpUid + ";;;" + "thirdUid:" + cpUid);

                    JSONObject jsonData = new JSONObject();
                    try {
                        // appID is put as a number while channelID is the string "115", so Unity
                        // receives different JSON types for the same digits.
                        jsonData.put("appID", 115);
                        jsonData.put("channelID", "115");
                        jsonData.put("cpUserID", cpUid);
                        // All four identity fields carry the same cpUid; no separate user name
                        // comes from the callback.
                        jsonData.put("cpUserName", cpUid);
                        jsonData.put("userID", cpUid);
                        jsonData.put("username", cpUid);
                        jsonData.put("extension", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.LoginCallback, SDKDefines.ResultCode.Success.toString(), jsonData.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /*
             * 登录失败
             */
            @Override
            public void sdk_login_fail(int code, String message) {
                // Only logs; code and message are not forwarded, so Unity gets no LoginCallback
                // for a failed login.
                LogHelper.LogError("sdk_login_fail");
            }

            /*
             * 登出
             */
            @Override
            public void sdk_logout() {
                LogHelper.LogError("------onLogout");

                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("Logout", "onLogout");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.LogoutCallback, SDKDefines.ResultCode.Success.toString(), jsonData.toString());
            }

            /*
             * 充值成功
             */
            @Override
            public void sdk_recharge_success(String result) {
                LogHelper.LogError("支付成功");
                JSONObject jsonData = new JSONObject();
                try {
                    // The payload is fixed: the result string passed in by the SDK is not
                    // included, and the goods count is always the text "1".
                    jsonData.put("result", "onSuccess");
                    jsonData.put("purchase_type", "online");
                    jsonData.put("purchase_goodsNum", "1");
                    LogHelper.LogError("CODE_PAY_SUCCESS CallBack Result: -- " + jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.PayCallback, SDKDefines.ResultCode.Success.toString(), jsonData.toString());
            }

            /*
             * 充值失败
             */
            @Override
            public void sdk_recharge_fail(int code, String message) {
                // Only logs; Unity receives no PayCallback for a failed recharge.
                LogHelper.LogError("sdk_recharge_fail");
            }

            @Override
            public void show_sdk_webview() {
                LogHelper.LogError("show_sdk_webview");
            }

            @Override
            public void show_sdk_webview_width(int screen_width) {
                LogHelper.LogError("show_sdk_webview_width");
            }

            /*
             * 创建订单成功
             */
            @Override
            public void js_create_order_success_callback(String result) {
                LogHelper.LogError("js_create_order_success_callback");
            }

            /*
             * 关闭充值页面
             */
            @Override
            public void close_sdk_rechargewindow() {
                LogHelper.LogError("close_sdk_rechargewindow");
            }

            /*
             * 隐藏登录页面
             */
            @Override
            public void hide_sdk_loginwindow() {
                LogHelper.LogError("hide_sdk_loginwindow");
            }

            /*
             * 显示浮动按钮
             */
            @Override
            public void show_float_view(String admin) {
                LogHelper.LogError("show_float_view");
            }

            @Override
            public void exit_app() {
                // Forwards the exit to Unity as an ExitCallback with Success; this method does not
                // finish the activity itself.
                LogHelper.LogError("exit_app");
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("Exit", "onGameExit");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.ExitCallback, SDKDefines.ResultCode.Success.toString(), jsonData.toString());
            }

            @Override
            public void relogin() {
                LogHelper.LogError("relogin");
            }
        };
    }

    public static U8SdkProxy getInstance() {
        // Creates the shared proxy on first call; the constructor only builds the callback, so
        // nothing is registered with the SDK until onCreate runs.
        if (_instance == null) _instance = new U8SdkProxy();
        return _instance;
    }

    /**
     * SDK 的初始化方法
     *
     * @param activity 入口主活动
     */
    public void onCreate(Activity activity) {
        // Kept in _activity; both SDK calls below receive this same activity.
        _activity = activity;
        LogHelper.LogError("------YouWan onCreate");

        /*
         * 初始化接口
         * activity:入口主活动
         * cpiListener 回调类
         */
        NorriRiaManager.getInstance().onCreate(activity);
        // init receives cpiListener; this method neither waits for nor checks a result, and
        // IsSDKInitSuccess changes only when the SDK invokes the init callbacks.
        NorriRiaManager.getInstance().init(activity, cpiListener);
    }

    /**
     * The lifecycle forwarders are static and call NorriRiaManager directly. They do not depend on
     * getInstance or on this proxy's onCreate.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three arguments pass through unchanged, including a null data Intent.
        NorriRiaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onStart() {
        NorriRiaManager.getInstance().onStart();
    }

    public static void onPause() {
        NorriRiaManager.getInstance().onPause();
    }

    public static void onResume() {
        NorriRiaManager.getInstance().onResume();
    }

    public static void onNewIntent(Intent intent) {
        NorriRiaManager.getInstance().onNewIntent(intent);
    }

    public static void onStop() {
        NorriRiaManager.getInstance().onStop();
    }

    public static void onDestroy() {
        NorriRiaManager.getInstance().onDestroy();
    }

    public static void onRestart() {
        NorriRiaManager.getInstance().onRestart();
    }

    public static void onBackPressed() {
        NorriRiaManager.getInstance().onBackPressed();
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public static void onSaveInstanceState(Bundle outInstanceState) {
    }
}
