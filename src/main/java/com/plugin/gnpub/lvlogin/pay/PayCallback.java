/*
 * Asks the publishing server for a payment result five seconds after being handed a payment JSON
 * string. callpayResult schedules a task on the main thread and checks that the string is
 * non-empty and has an orderId. It then starts a worker thread that posts that payment's
 * pubsdkOrderId to the payresult path on the configured server. A single shared instance is
 * reached through getInstance.
 */
package com.plugin.gnpub.lvlogin.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iwgame.cpsdk.base.SDKDevelopParams;
import com.iwgame.cpsdk.base.net.AsyncCallback;
import com.iwgame.cpsdk.base.net.HttpProxy;
import com.alibaba.fastjson.JSONObject;

/**
 * @ClassName PayCallback
 * @Description 支付通知类
 */
public class PayCallback {
    private static PayCallback instance;
    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls return without synchronizing.
     */
    public static PayCallback getInstance(){
        if(instance == null){
            synchronized (PayCallback.class){
                if(instance == null){
                    instance = new PayCallback();
                }
            }
        }
        return instance;
    }

    public void callpayResult(final String callPayStr){

        // The handler is bound to the main looper, so the delayed task runs on the UI thread
        // whichever thread calls this method.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null or empty string ends the task with no request sent.
                if (TextUtils.isEmpty(callPayStr)){
                    return;
                }
                final JSONObject callPay = JSONObject.parseObject(callPayStr);

                // The gate is on "orderId", while the request body below sends "pubsdkOrderId".
                if (TextUtils.isEmpty(callPay.getString("orderId"))){
                    return;
                }
                // The HTTP post runs on a new thread because this runnable runs on the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final JSONObject obj = new JSONObject();
                        obj.put("pubsdkOrderId", callPay.getString("pubsdkOrderId")); // Pub唯一订单号
                        String path = "/sdk.client/payresult";

                        HttpProxy.postJ(SDKDevelopParams.getInstance().getStringTargetInfo("pub_server_url")+path, obj, new AsyncCallback() {
                            @Override
                            public void onSuccObj(Object data) {
                                JSONObject res = JSONObject.parseObject(data.toString());
                                int payStatus = res.getInteger("payStatus");
                            }

                            @Override
                            public void onFailed(String msg) {
                            }
                        });
                    }
                }).start();
            }
        },5 * 1000);
    }
    public void callpayResult2(String callPayStr){
        JSONObject callPay = JSONObject.parseObject(callPayStr);

    }
}
