/*
 * Shows one non-cancelable alert at a time on PUBSDK's activity and replaces any earlier one.
 * Depending on the flags, its buttons can also log out or end the process.
 */
package com.selmedor.notice;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;

import com.iwgame.pubsdk.platform.PUBSDK;

class ToastTips {

	private static Builder builder;
	private static AlertDialog alertDialog;

	public static void showTips(
			String title, 
			String message,
			String negativeButtonText, 
			String positiveButtonText,
			final boolean switchAccount,
			final boolean exitApp
			) {
		
		
		// Closes the previous alert first, so only the newest stays on screen.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog.cancel();
			builder = null;
			alertDialog = null;
		}
				
		builder = new Builder(PUBSDK.getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		
		// An empty label leaves out the negative button, and a null label throws here.
		if(!negativeButtonText.isEmpty()){
			
			builder.setNegativeButton(negativeButtonText,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							if(switchAccount){
								PUBSDK.logout();
							}
							
						}
					});
		}
		
		builder.setPositiveButton(positiveButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						if(exitApp){
							System.exit(0);
						}
						
					}
				});

		// The back key cannot close it, so only the buttons can.
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
	}
}
