/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and delivers each outcome on
 * the main thread. initOkhttp must run before any request, because it creates the client, the
 * main-thread handler and the context that the User-Agent lookup needs. Each request method builds
 * its request with the same User-Agent header and enqueues it. Any failure goes to
 * onFailedCallBack. A response body goes to onSuccessCallBack, which reads the JSON envelope's
 * "code" field and passes either "data" or "message" to the callback.
 */
package com.helper.network.http;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.helper.log.LogHelper;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpManager {
    private OkHttpClient mOkHttpClient;
    private Handler okHttpHandler;
    /**
     * Content type of postByAsyn bodies; the charset makes the string body encode as UTF-8.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private Context mContext;


    /**
     * The Holder class is initialized on the first call, and JVM class initialization creates
     * exactly one instance even when several threads call at once.
     */
    public static OkHttpManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * 初始化 OkHttpClient
     */
    public void initOkhttp(Context context) {
        // Kept only for the WebSettings User-Agent lookup in getUserAgent.
        mContext = context;
        // Connect, read and write each time out after 10 seconds; a timeout reaches onFailure as
        // an IOException.
        mOkHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // OkHttp runs enqueue callbacks on its own worker threads, so results are posted through
        // this handler to the main looper before they reach the caller.
        okHttpHandler = new Handler(context.getMainLooper());
    }


    /**
     * get异步请求
     * @param actionUrl
     * @param paramsMap
     * @param callBack
     */
    public void getByAsyn(String actionUrl, final Map<String, Object> paramsMap, final AsyncCallback callBack) {
        // Built from the map's iteration order, which is unspecified for a HashMap.
        StringBuilder tempParams = new StringBuilder();
        try {
            //处理参数
            int pos = 0;
            // Values are URL-encoded but keys go in as-is. For example, {"q": "a b"} gives
            // "actionUrl?q=a+b". An empty map still appends "?". A null value throws here; the
            // catch below reports it to onFailed and no request is sent.
            for (String key : paramsMap.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                //对参数进行urlEncoder
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(paramsMap.get(key).toString(), "utf-8")));
                pos++;
            }
            String requestUrl = String.format("%s?%s", actionUrl, tempParams.toString());
            Request request = addHeaders().url(requestUrl).build();
            // The request is only queued; this method returns before any callback runs.
            final Call call = mOkHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    onFailedCallBack(e.getMessage(), callBack);
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        // string() reads and closes the whole body. Doing this before the status
                        // check means the response is closed on every path.
                        final String result = response.body().string();
                        if (response.code() == 200) {
                            onSuccessCallBack(result, callBack);
                        } else {
                            // Any status other than 200, including other 2xx codes, is reported as
                            // a failure that carries the code, and the body is dropped.
                            onFailedCallBack("网络请求失败，code = " + response.code(), callBack);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailedCallBack(e.getMessage(), callBack);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when building the URL or the request fails, for example on a null map or a
            // malformed URL; no request is sent.
            onFailedCallBack(e.getMessage(), callBack);
        }
    }

    /**
     * post异步请求
     * @param actionUrl
     * @param json
     * @param callBack
     */
    public void postByAsyn(String actionUrl, String json, final AsyncCallback callBack) {
        try {
            // Unlike getByAsyn, a failure while building the request is only logged below and
            // never reaches the callback.
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
            //创建一个请求
            Request request = addHeaders()
                    .url(actionUrl)
                    .post(requestBody)
                    .build();

            final Call call = mOkHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    onFailedCallBack(e.getMessage(), callBack);
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    try {
                        final String result = response.body().string();

                        // Returning here keeps a non-200 response from also reaching
                        // onSuccessCallBack.
                        if (response.code() != 200) {
                            onFailedCallBack("网络请求失败，code = " + response.code(), callBack);
                            return;
                        }
                        onSuccessCallBack(result, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailedCallBack(e.getMessage(), callBack);
                    }
                }

            });
        } catch (Exception ex) {
            android.util.Log.e("marj", ex.toString());
        }

    }


    /**
     * Sends a plain GET to a ready-made URL. It has no status check, so a body from any HTTP
     * status goes through the JSON envelope handling in onSuccessCallBack. It has no surrounding
     * try, so a bad URL throws to the caller.
     */
    public void getHide(String actionUrl, final AsyncCallback callBack) {
        final Request request = addHeaders()
                .url(actionUrl)
                .build();

        final Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                onFailedCallBack(e.getMessage(), callBack);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final String result = response.body().string();
                    onSuccessCallBack(result, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailedCallBack(e.getMessage(), callBack);
                }
            }

        });

    }

    /**
     * 添加 header
     */
    private Request.Builder addHeaders() {
        // Each request gets a fresh builder that carries only the User-Agent header.
        return new Request.Builder().addHeader("User-Agent", getUserAgent());
    }
    private String getUserAgent() {
        String userAgent = "";

        try {
            userAgent = WebSettings.getDefaultUserAgent(mContext);
        } catch (Exception e) {
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception error) {
                error.printStackTrace();
                return "android";
            }
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                // Only codes 32 to 126 pass unchanged; tabs and other control characters are
                // escaped too.
                if (c > 31 && c < 127) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "android";
    }
    /**
     * 设置错误回调
     * @param msg
     * @param callBack
     */
    private void onFailedCallBack(final String msg, final AsyncCallback callBack) {
        // The message is posted to the main thread. A null callback makes the outcome disappear
        // silently.
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailed(msg);
                }
            }
        });
    }

    /**
     * 设置回调信息
     * @param result
     * @param callBack
     */
    private void onSuccessCallBack(final String result, final AsyncCallback callBack) {
        // Runs on the main thread, so the JSON parsing and the caller's handler both run there.
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    LogHelper.LogDebug("OkHttpManager -- callback.onExecute " + result);
                    // A "code" of 0 passes only "data" to onSuccObj; any other code passes the
                    // server "message" to onFailed. A body that is not a JSON object goes to
                    // onFailed as it is.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObject.parseObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonObject == null) {
                        callBack.onFailed(result);
                    } else if (jsonObject.getIntValue("code") == 0) {
                        LogHelper.LogDebug("OkHttpManager -- callback.onSuccObj.resultCode = 0 ");
                        callBack.onSuccObj(jsonObject.get("data"));
                    } else {
                        LogHelper.LogDebug("OkHttpManager -- callback.onFailed.resultCode != 0 " + jsonObject.getString("message"));
                        callBack.onFailed(jsonObject.getString("message"));
                    }
                }
            }
        });
    }

    /**
     * Lazy-holder singleton; the instance exists only after the first getInstance call.
     */
    private static class Holder {
        private static final OkHttpManager INSTANCE = new OkHttpManager();
    }

}
