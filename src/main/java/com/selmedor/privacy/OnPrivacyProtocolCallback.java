/*
 * Two-method callback handed to PrivacyProtocolDialog when it is shown.
 */
package com.selmedor.privacy;

public interface OnPrivacyProtocolCallback {
	
	void onConform();
	
	void onCancel();
}
