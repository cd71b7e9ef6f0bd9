// Stand-in for the publishing platform's channel user interface (not rebuilt).
package com.iwgame.pubsdk.channelapi;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.iwgame.pubsdk.listener.PUBIBaseCallback;
import com.iwgame.pubsdk.model.PUBGameUserExtraData;

public interface PUBIUser {
    void login();

    boolean showAccountCenter();

    void logout();

    boolean isSupportMethod(String methodName);

    void invokeGameExtraMethod(String methodName, String params, PUBIBaseCallback callback);

    void onEventLog(String eventName, JSONObject eventMap);

    void postGiftCode(String code);

    void switchLogin();

    void exit();

    void submitExtraData(PUBGameUserExtraData extraData);

    void showLoginView();

    void loginCustom(String resultMsg);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void guestBind(Activity context);

    boolean isGuest();

    void share(Activity context);

    void showFlotWindow(Activity context);

    void showCustomer(Activity context);
}
