/*
 * Base type for callbacks receiving a numeric result code and text.
 */
package com.plugin.gnpub.base.callback;

public abstract class XDispatcherCallback {
	public abstract void onFinished(int resultCode, String resultContent);
}
