/*
 * Implements the platform's user interface by delegating to the shared IWGameSDK singleton.
 * Creating the object initialises the SDK with the given activity, which is then reused for login.
 * Login, logout, exit, event logging and the account centre are forwarded; the remaining hooks are
 * empty or return false.
 */
package com.plugin;

import android.app.Activity;
import android.view.KeyEvent;

import com.helper.log.LogHelper;
import com.iwgame.pubsdk.channelapi.PUBIUser;
import com.iwgame.pubsdk.listener.PUBIBaseCallback;
import com.iwgame.pubsdk.model.PUBGameUserExtraData;
import com.alibaba.fastjson.JSONObject;

public class IWGameUser implements PUBIUser {
	// 应用上下文
	private Activity context;

	// 构造参数
	public IWGameUser(Activity context) {
		this.context = context;
		LogHelper.LogDebug("SDKPlugin: IWGameUser.init");
		// Constructing the user object is what starts SDK initialisation, so it must happen before
		// login or exit are used.
		IWGameSDK.getInstance().initSDK(context);
	}

	/**
	 * 本方法用于进行在可视模式下用户主动登录的操作，例如切换帐号
	 */
	@Override
	public void login() {
		IWGameSDK.getInstance().login(context);
	}
	
	/**
     * 本方法控制是否展示账户中心
     */
	@Override
	public boolean showAccountCenter() {
		IWGameSDK.getInstance().showAccountCenter();
		// Returns false even though the account centre has been requested.
		return false;
	};

	/**
	 * 本方法用于登出
	 */
	@Override
	public void logout() {
		IWGameSDK.getInstance().logout();
	}

	/**
     * 是否支持的方法去调用
     * @param methodName 方法名
     * @return
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports false for every method name, whereas the pay wrapper reports true for every
        // name.
        return false;
    }
    
    @Override
    public void invokeGameExtraMethod(String methodName, String params, PUBIBaseCallback callback) {

    }

    @Override
    public void onEventLog(String eventName, JSONObject eventMap) {
        IWGameSDK.getInstance().onEventLog(eventName, eventMap);
    }

    @Override
    public void postGiftCode(String code) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void exit() {
        IWGameSDK.getInstance().exit();
    }

    @Override
    public void submitExtraData(PUBGameUserExtraData extraData) {

    }

    @Override
    public void showLoginView() {

    }

    @Override
    public void loginCustom(String resultMsg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false so the key event is reported as not handled here.
        return false;
    }

    @Override
    public void guestBind(Activity context) {

    }

    @Override
    public boolean isGuest() {
        return false;
    }

    @Override
    public void share(Activity context) {

    }

    @Override
    public void showFlotWindow(Activity context) {

    }

    @Override
    public void showCustomer(Activity context) {

    }
}
