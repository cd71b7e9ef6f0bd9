/*
 * Wraps the two server calls for user records: uploading one record and downloading one by user
 * id. Both calls depend on static state set in setActivity, namely the activity used for
 * connectivity checks and the base host prepended to each request path. Each call first checks its
 * input and network availability and, if a check fails, reports through callback.onFailed and
 * returns without sending. Otherwise the request goes to an asynchronous HTTP client that reports
 * to the same callback.
 */
package com.valvalin.net;

import android.app.Activity;

import com.helper.log.LogHelper;
import com.helper.network.NetHelper;
import com.helper.network.http.AsyncCallback;
import com.helper.network.http.OkHttpManager;
import com.valvalin.entity.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求封装类
 */
public class HttpProxy {
    private static Activity activity;
    /**
     * Default base host, used until setActivity supplies a non-empty value.
     */
    private static String host = "https://api.example";//正式服

    /**
     * Must run before any request; an empty configuredHost keeps requests on the built-in default host.
     */
    public static void setActivity(Activity activity, String configuredHost) {
        HttpProxy.activity = activity;

        // Null and empty values both fall back to the default host and log an error.
        if (configuredHost == null || configuredHost.length() == 0) {
            host = "https://api.example";
            LogHelper.LogError("AntiAddication:" + "获取配置失败!");
        } else {
            host = configuredHost;
        }
    }

    /**
     * 设置玩家数据到云端
     */
    public static void postUserData(final User user, final AsyncCallback callback) {
        LogHelper.LogError("AntiAddication:" + "HttpProxy.postUserData11:" + (user != null ? user.getUserId() : "null"));

        if (user == null) {
            if (callback != null) {
                callback.onFailed("提交的用户数据为空!!");
            }

            return;
        }

        if (!NetHelper.isNetworkAvailable(activity)) {
            if (callback != null) {
                callback.onFailed("网络异常，请稍后重试!!");
            }

            return;
        }

        try {
            // The body holds userId plus a data field with the user's JSON as a string, so the
            // record is nested as text, not as an object.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", user.getUserId());
            jsonObject.put("data", user.toJson().toString());

            LogHelper.LogError("AntiAddication:" + "HttpProxy.postUserData22:" + user.toJson().toString());

            OkHttpManager.getInstance().postByAsyn(host + "/pubserver/sdk/client/saveData", jsonObject.toString(), callback);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailed("Json序列化失败,提交数据失败!!");
            }
        }
    }

    /**
     * 读取玩家数据从云端
     */
    public static void getUserData(final String userId, final AsyncCallback callback) {
        LogHelper.LogError("AntiAddication:" + "HttpProxy.getUserData:" + userId);

        if (!NetHelper.isNetworkAvailable(activity)) {
            if (callback != null) {
                callback.onFailed("网络异常，请稍后重试");
            }

            return;
        }

        // The user id is passed in the parameter map, and the path is appended to the host set by
        // setActivity.
        Map<String, Object> getParam = new HashMap<>();
        getParam.put("userId", userId);

        OkHttpManager.getInstance().getByAsyn(host + "/pubserver/sdk/client/getData", getParam, callback);
    }
}
