/*
 * Keeps a process-wide map from increasing numeric ids to dispatcher callbacks, so a callback can
 * travel as a plain long (for example, an Intent extra) and be looked up later. Every method
 * synchronizes on the class.
 */
package com.plugin.gnpub.base;

import com.plugin.gnpub.base.callback.XDispatcherCallback;

import java.util.HashMap;
import java.util.Map;

public class XCallbackManager {
private static Map<Long, XDispatcherCallback> callbackCache = new HashMap<Long, XDispatcherCallback>();
	private static long lastCallbackId = 0;
	
	/**
	 *将回调函数缓存起来,返回一个回调接口
	 * @param callback
	 * @return 返回一个回调接口
	 */
	public static synchronized Long registCallback(XDispatcherCallback callback) {
		// The counter is pre-incremented, so the first id issued is 1 and 0 is never issued. A
		// caller that reads a missing long extra with default 0 therefore finds no callback.
		long callbackId = ++lastCallbackId;
		callbackCache.put(callbackId, callback);
		return callbackId;
	}
	
	/**
	 * 获取缓存中的回调函数
	 * @param callbackId 回调id
	 * @return callbackId对应的回调函数
	 */
	public static synchronized XDispatcherCallback getXCallback(Long callbackId) {
		return callbackCache.get(callbackId);
	}
	
	/**
	 * 清除缓存中的回调函数
	 * @param callbackId 回调id
	 */
	public static synchronized void unregistCallback(Long callbackId) {
		callbackCache.remove(callbackId);
	}
}
