/*
 * Public entry point that passes every dialog argument unchanged to the package-private ToastTips,
 * which builds the alert.
 */
package com.selmedor.notice;

public class NoticeHelper {

	public static void showTipsDialog(
			String title, 
			String message,
			String negativeButtonText, 
			String positiveButtonText,
			boolean switchAccount,
			boolean exitApp
			){
		
		ToastTips.showTips(title, message,negativeButtonText, positiveButtonText,switchAccount,exitApp);
	}
	
	
}
