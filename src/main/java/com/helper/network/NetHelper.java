/*
 * Sets up the shared OkHttp client with the application context and reports whether the active
 * network is connected. A null context, a missing ConnectivityManager or no active network all
 * count as offline.
 */
package com.helper.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.helper.network.http.OkHttpManager;

public class NetHelper {
    /**
     * 初始化联网工具（OkHttp 客户端）。
     */
    public static void init(Activity activity) {
        OkHttpManager.getInstance().initOkhttp(activity.getApplicationContext());
    }

    /**
     * 当前是否有可用网络；context 为 null 时返回 false。
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, which the null check
        // turns into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
