package com.plugin.gnpub.base;

import com.plugin.gnpub.base.callback.XDispatcherCallback;

import java.util.HashMap;
import java.util.Map;

public class XCallbackManager {
private static Map<Long, XDispatcherCallback> callbackCache = new HashMap<Long, XDispatcherCallback>();
	
	/**
	 *将回调函数缓存起来,返回一个回调接口
	 * @param xGameSDKCallback
	 * @return 返回一个回调接口
	 */
	public static synchronized Long registCallback(XDispatcherCallback xGameSDKCallback) {
		long currentTimeMillis = System.currentTimeMillis();
		callbackCache.put(currentTimeMillis, xGameSDKCallback);	
		return currentTimeMillis;
	}
	
	/**
	 * 获取缓存中的回调函数
	 * @param callbackId 回调id
	 * @return callbackId对应的回调函数
	 */
	public static XDispatcherCallback getXCallback(Long callbackId) {
		XDispatcherCallback xGameSDKCallback = callbackCache
				.get(callbackId);
		return xGameSDKCallback;
	}
	
	/**
	 * 清除缓存中的回调函数
	 * @param callbackId 回调id
	 */
	public static void unregistCallback(Long callbackId) {
		callbackCache.remove(callbackId);
	}
}
