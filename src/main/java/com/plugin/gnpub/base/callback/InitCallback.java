/*
 * Callback pair for the outcome of SDK initialization.
 */
package com.plugin.gnpub.base.callback;

public interface InitCallback {
	/**
	 * 初始化成功
	 */
	public void InitSucc();
	
	/**
	 * 初始化失败
	 */
	public void InitFailed();
}
