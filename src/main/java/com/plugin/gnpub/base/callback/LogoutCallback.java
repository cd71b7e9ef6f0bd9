/*
 * Callback invoked once the account has been logged out.
 */
package com.plugin.gnpub.base.callback;

public interface LogoutCallback {
	/**
	 * 账号注销
	 */
	public void logoutSuccess();
}
