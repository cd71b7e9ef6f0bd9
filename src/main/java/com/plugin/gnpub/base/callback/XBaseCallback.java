/*
 * Listener for user-driven account-switch and logout events.
 */
package com.plugin.gnpub.base.callback;

public interface XBaseCallback {
	
	/**
	 * 切换账号回调
	 */
	public void onUserSwitchAccount();
	
	/**
	 * 注销用户回调
	 */
	public void onUserLogout();
}
