/*
 * Keeps at most one privacy protocol dialog and one web message dialog in static fields. Each show
 * method first cancels the existing dialog and then shows a new one. The web dialog clears its own
 * field when it is dismissed. The cancel methods dismiss, cancel and null out the fields, so later
 * calls start fresh.
 */
package com.selmedor.privacy;

import android.app.Activity;
import android.content.DialogInterface;

import com.selmedor.webview.WebBrowserDialog;

/**
 * 用户相关弹窗展示 
 */
public class PrivacyDialogManager {

	/**
	 * Shared static state, where null means no such dialog is tracked.
	 */
	public static WebBrowserDialog mMsgDialog;
	public static PrivacyProtocolDialog mPrivacyProtocolDialog;
	
	/**
	 * 显示 用户隐私协议
	 * @param activity
	 * @param callback
	 */
	public static void showPrivacyProtocolDialog(Activity activity, OnPrivacyProtocolCallback callback){
		if(mPrivacyProtocolDialog != null){
			mPrivacyProtocolDialog.cancel();
			mPrivacyProtocolDialog = null;
		}
		mPrivacyProtocolDialog = new PrivacyProtocolDialog(activity, callback);
		mPrivacyProtocolDialog.show();
	}
	


	/**
	 * 展示提示信息
	 * @param activity
	 * @param url
	 */
	public static void showPrivacyProtocolMsgDialog(Activity activity, String url){
		if(mMsgDialog != null){
			mMsgDialog.cancel();
			mMsgDialog = null;
		}
		// This dismiss listener nulls mMsgDialog once the web dialog closes, so no stale reference
		// is kept.
		mMsgDialog = new WebBrowserDialog(activity, url, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				cancelPrivacyProtocolMsgDialog();
			}
		});
		mMsgDialog.show();
	}

	/**
	 * 取消 用户协议弹窗显示
	 */
	public static void cancelPrivacyProtocolDialog(){
		if(mPrivacyProtocolDialog != null){
			mPrivacyProtocolDialog.dismiss();
			mPrivacyProtocolDialog.cancel();
			mPrivacyProtocolDialog = null;
		}
	}

	/**
	 * 取消 提示信息显示
	 */
	public static void cancelPrivacyProtocolMsgDialog(){
		if(mMsgDialog != null){
			mMsgDialog.dismiss();
			mMsgDialog.cancel();
			mMsgDialog = null;
		}
	}



	/**
	 * 取消全部弹窗
	 */
	public static void cancelAllDialog() {

		// Closes the web message dialog first and then the privacy protocol dialog.
		if (mMsgDialog != null) {
			mMsgDialog.dismiss();
			mMsgDialog.cancel();
			mMsgDialog = null;
		}

		if (mPrivacyProtocolDialog != null) {
			mPrivacyProtocolDialog.dismiss();
			mPrivacyProtocolDialog.cancel();
			mPrivacyProtocolDialog = null;
		}

	}
}
