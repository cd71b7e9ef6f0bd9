/*
 * A full-screen dialog with no title that loads one URL in a WebView with JavaScript on, below a
 * close text aligned to the right. The activity is the context for every view, and the listener
 * passed to the constructor runs on every dismiss, including a tap on close.
 */
package com.selmedor.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a page (e.g. the user agreement) in a WebView under a bar with a close button.
 */
public class WebBrowserDialog extends Dialog {
    private final Activity mActivity;
    private final String mUrl;

    public WebBrowserDialog(Activity activity, String url, DialogInterface.OnDismissListener onDismissListener) {
        super(activity);
        this.mActivity = activity;
        this.mUrl = url;
        // Requested in the constructor, before onCreate sets the content, because window features
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnDismissListener(onDismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView close = new TextView(mActivity);
        close.setText("关闭");
        close.setTextSize(16);
        close.setTextColor(Color.DKGRAY);
        close.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // 12dp in pixels, so density 2 gives 24 px on each side.
        int pad = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(mActivity);
        // Links inside the protocol page stay in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A height of 0 with weight 1 gives the WebView all the height left below the close bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Set after setContentView so the dialog window fills the screen instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loading starts only when the dialog is first created.
        webView.loadUrl(mUrl);
    }
}
