// Stand-in for the publishing platform's HTTP helper (not rebuilt): posts JSON through the app's
// OkHttpManager, which hands the {code, data, message} reply to the callback on the main thread.
package com.iwgame.cpsdk.base.net;

import com.alibaba.fastjson.JSONObject;
import com.helper.network.http.OkHttpManager;

public class HttpProxy {
    public static void postJ(String url, JSONObject body, final AsyncCallback callback) {
        OkHttpManager.getInstance().postByAsyn(url, body.toJSONString(), new com.helper.network.http.AsyncCallback() {
            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onSuccObj(Object obj) {
                callback.onSuccObj(obj);
            }
        });
    }
}
