package com.selmedor.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.helper.log.LogHelper;
import com.iwgame.pubsdk.platform.PUBSDK;

/**
 * Keeps one WebView made ahead of time, so the first SDK page opens without the WebView start-up
 * cost. The view is built on a MutableContextWrapper and moved to the page that takes it.
 */
public class WebViewPool {
    private static final WebViewPool instance = new WebViewPool();
    private WebView mPreloaded;

    private WebViewPool() {
    }

    public static WebViewPool getInstance() {
        return instance;
    }

    /**
     * Makes one WebView on the platform's activity, unless one is already waiting.
     */
    public void preload() {
        if (mPreloaded != null) {
            return;
        }
        Context context = PUBSDK.getActivity();
        if (context == null) {
            LogHelper.LogError("SDKPlugin: WebViewPool preload without activity");
            return;
        }
        mPreloaded = create(new MutableContextWrapper(context));
    }

    /**
     * Hands out the preloaded WebView, now running in context, or a new one when none waits.
     */
    public WebView getWebView(Context context) {
        WebView webView = mPreloaded;
        mPreloaded = null;
        if (webView == null) {
            return create(new MutableContextWrapper(context));
        }
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        return webView;
    }

    private WebView create(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // The H5 pages talk to the SDK through JavaScript and keep their state in DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return webView;
    }
}
