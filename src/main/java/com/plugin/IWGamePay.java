package com.plugin;

import android.app.Activity;

import com.iwgame.pubsdk.channelapi.PUBIPay;
import com.iwgame.pubsdk.model.PUBPayParams;

public class IWGamePay implements PUBIPay {
	// 应用上下文
	private Activity context;

	// 构造参数
	public IWGamePay(Activity context) {
		this.context = context;
	}

	/**
	 * 本方法用于发起支付请求，并提供支付回调监听支付结果的获取
	 * 
	 * @param params
	 *            支付参数
	 */
	@Override
	public void pay(PUBPayParams params) {
		// Delegates to the shared singleton; the activity stored in this object plays no part in
		// payment.
		IWGameSDK.getInstance().pay(params);
	}

	
	/**
	 * 是否支持所传递的方法
	 * 
	 * @param methodName
	 *            方法名
	 * 
	 * @return 结果返回值
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}
}
