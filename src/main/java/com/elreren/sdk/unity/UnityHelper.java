/*
 * Forwards SDK results to a Unity scene object through UnityPlayer.UnitySendMessage, addressing
 * the object by the static SDKGameObject name that init can replace.
 */
package com.elreren.sdk.unity;

import com.elreren.sdk.define.SDKDefines;
import com.unity3d.player.UnityPlayer;

public class UnityHelper {

	//unity对象名称，静态，一次设置多次使用
	//该名称用于定位unity中接收消息的对象，消息的传递要求unity层以及android层都需要先定义好对应协议
	private static String SDKGameObject = "SDK_Object";
	
	//设置接收消息的unity对象名称
	public static void init(String sdkObject)
	{
		SDKGameObject = sdkObject;
	}
	
	// 返回给unity的消息
	public static void sendMsg2Unity(SDKDefines.CallbackType type,
			String isSuccess, String msg) {
		// Joins type, flag and message with underscores: isSuccess "1" and msg "ok" give
		// "<type>_1_ok", and the Unity side must split the string the same way.
		UnityPlayer.UnitySendMessage(SDKGameObject, "Callback", type.toString()
				+ "_" + isSuccess + "_" + msg);
	}

	// 返回给unity的消息
	public void sendMsg2Unity(SDKDefines.CallbackType type, String isSuccess,
			String msg, String productId) {
		UnityPlayer.UnitySendMessage(SDKGameObject, "CallbackByCallFunction",
				type.toString() + "_" + isSuccess + "_" + msg + "_" + productId);
	}

	/**
	 * The caller chooses any Unity method name, and msg is sent unchanged.
	 */
	public void sendMsg2Unity(String methodName, String msg) {
		UnityPlayer.UnitySendMessage(SDKGameObject, methodName, msg);
	}

}
