/*
 * Hosts a full-screen H5 login and payment page in a pooled WebView and exposes itself to that
 * page as the JavaScript object pubsdk. The page calls jsBridge with an action code and a string
 * payload. A call is acted on only while the current page shares scheme and authority with
 * pub_user_url. It is then dispatched to local storage, account management, payment callbacks, the
 * clipboard or window control. Replies return through iwLoadData, evaluated on the SDK activity's
 * UI thread. A loading dialog covers the hidden WebView until the page reports load success.
 */
package com.plugin.gnpub.lvlogin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selmedor.loading.LoadingCallback;
import com.selmedor.loading.LoadingDialog;
import com.selmedor.notice.NoticeHelper;
import com.selmedor.webview.WebViewPool;
import com.helper.config.asset.AssetHelper;
import com.helper.log.LogHelper;
import com.helper.persistent.shared.SharedPref;
import com.iwgame.cpsdk.base.SDKDevelopParams;
import com.iwgame.pubsdk.manager.PUBConfigManager;
import com.iwgame.pubsdk.platform.PUBSDK;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.base.XCallbackManager;
import com.plugin.gnpub.lvlogin.pay.PayCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivitySide extends Activity {
    private final String TAG = "ActivitySide";
    private WebView webView;
    /**
     * Name of the page function that receives every reply from sendJavascript.
     */
    private final String _IW_LOAD_DATA = "iwLoadData";
    /**
     * SharedPref key for the page's own storage blob, saved and returned verbatim.
     */
    private final String _IW_SAVE_DATE4WEB_KEY = "iw_savedate2web";
    /**
     * SharedPref key for the global config JSON, seeded from globalconfig.json in assets the first
     * time it is read or merged.
     */
    private final String _IW_SAVE_GLOBALCONFIG2WEB_KEY = "iw_savedglobalconfig2web";

    /**
     * Static, so it outlives one instance: an Intent without a tagUrl extra reloads the previous
     * URL, or an empty string on first launch. onBackPressed also checks it.
     */
    public static String webViewUrl = "";
    // The page now shown; only the SDK's own pages (pub_user_url's scheme and host) may use the bridge.
    private volatile String pageUrl = "";
    /**
     * Time the current load began; the 3007 handler compares against it to decide whether to delay
     * revealing the page.
     */
    private long startTime;

    /**
     * Set when the page reports payment info (4001), so that a later close (3001) does not also
     * send the close-time payment result.
     */
    private boolean paySuccReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Registered so the loading dialog's close handler can find and finish this activity.
        ActivityManager.getInstance().setLoginActivity(ActivitySide.this);

        if (getIntent() != null) {
            if (getIntent().getStringExtra("tagUrl") != null) {
                webViewUrl = getIntent().getStringExtra("tagUrl");
            }
        }
        LogHelper.LogDebug("SDKPlugin: webViewUrl-- " + webViewUrl);
        initView();
    }

    private void initView() {
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The WebView comes from a shared pool and stays hidden until the page signals load
        // success (3007).
        webView = WebViewPool.getInstance().getWebView(this);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        setContentView(webView);
        webView.setVisibility(View.GONE);
        webView(webViewUrl);
    }

    private void webView(String webViewUrl) {
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);  //垂直不显示滚动条
        // Makes this activity's @JavascriptInterface method, jsBridge, callable from page scripts
        // as pubsdk.
        webView.addJavascriptInterface(this, "pubsdk");
        webView.setWebViewClient(new MyWebViewClient());
        // Set before loading so the origin check in jsBridge has a value before onPageStarted
        // first fires.
        pageUrl = webViewUrl;
        webView.loadUrl(webViewUrl);
        initLoading();
    }

    private void initLoading() {
        LoadingDialog.getInstance(this).setCallback(new LoadingCallback() {
            @Override
            public void onClose() {
                // Finishes this activity, then whatever ActivityManager holds as the login
                // activity, which onCreate set to this one.
                ActivitySide.this.finish();
                ActivityManager.getInstance().getLoginActivity().finish();
            }

            @Override
            public void onLoadFailed() {
                // Only stops the WebView load; this callback does not finish the activity.
                webView.stopLoading();
            }

            @Override
            public void tryAgain() {
                // Restarts the timer so the one-second check in the 3007 handler measures this
                // retry; the static webViewUrl is reloaded.
                startTime = System.currentTimeMillis();
                webView.loadUrl(webViewUrl);
            }
        });
        LoadingDialog.getInstance(this).show();
    }

    /**
     * 判断微信客户端是否存在
     */
    public static boolean isWxAppInstalledAndSupported(Context context) {
        boolean checkResult = false;
        try {
            // Installation is tested by looking up package info; NameNotFoundException means the
            // package is absent, and the returned info itself is discarded.
            context.getPackageManager().getPackageInfo("com.tencent.mm",
                    PackageManager.GET_GIDS);
            checkResult = true;
        } catch (PackageManager.NameNotFoundException e) {
            checkResult = false;
        }
        return checkResult;
    }

    /**
     * 判断支付宝客户端是否存在
     */
    public static boolean iZFBAppInstalledAndSupported(Context context) {
        boolean checkResult = false;
        try {
            // Same lookup as above, for a different package name.
            context.getPackageManager().getPackageInfo(
                    "com.eg.android.AlipayGphone", PackageManager.GET_GIDS);
            checkResult = true;
        } catch (PackageManager.NameNotFoundException e) {
            checkResult = false;
        }
        return checkResult;
    }

    public void handleJumpApp(String url) {
        try {
            // Hands the URL to any app handling ACTION_VIEW; if none exists, the loading dialog is
            // dismissed and this page closes.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            LoadingDialog.getInstance(ActivitySide.this).dismiss();
            finish();
        }
    }

    /**
     * WebView calls this from its own background thread, not the UI thread, which is why view
     * changes below are posted with runOnUiThread.
     */
    @JavascriptInterface
    public void jsBridge(int actionCode, String data) {
        LogHelper.LogDebug("SDKPlugin: actionCode " + actionCode + " data " + data);
        // Compares scheme and authority (host plus any port and user info) of the current page
        // with pub_user_url. Any mismatch drops the call silently; for example, the same host on
        // another port differs in authority and is rejected.
        Uri page = Uri.parse(pageUrl), sdk = Uri.parse(SDKDevelopParams.getInstance().getStringTargetInfo("pub_user_url"));
        if (!TextUtils.equals(page.getScheme(), sdk.getScheme()) || !TextUtils.equals(page.getAuthority(), sdk.getAuthority())) {
            return;
        }
        // Codes not listed below match no case and are ignored.
        switch (actionCode) {
            case ActivityActionCode.ACT_DELETE_ACCOUNT_INFO://删除账号
                IwgameUserManager.deleteLocalUser(this, data);
                break;
            case 2001://获取全局配置
                // Spaces are stripped before sending, including those inside string values.
                sendJavascript(_IW_LOAD_DATA, actionCode, getGlobalConfig2Web().replace(" ", ""));
                break;
            case ActivityActionCode.ACT_GET_APP_ACCOUNT_LIST://获取游戏账号列表
                String accountListStr = IwgameUserManager.getLocalLoginAccountList(this);
                sendJavascript(_IW_LOAD_DATA, actionCode, accountListStr);
                break;
            case ActivityActionCode.ACT_GET_USER_DETAIL_INFO://获取会员详情信息
                String localLoginAccount = IwgameUserManager.getLocalLoginAccount(this);
                sendJavascript(_IW_LOAD_DATA, actionCode, localLoginAccount);
                break;
            case ActivityActionCode.ACT_SAVE_DATA_NORMAL://保存数据
                IwgameUserManager.saveData(this, data, true);
                break;
            case ActivityActionCode.ACT_CALL_REG_DATA://保存全局配置
                saveGlobalConfig4Web(data);
                break;
            case ActivityActionCode.ACT_GET_SPECIAL_STORAGE://获取H5页面数据
                // Replies with an empty string when nothing has been saved.
                sendJavascript(_IW_LOAD_DATA, actionCode, getDate2Web());
                break;
            case ActivityActionCode.ACT_SAVE_SPECIAL_STORAGE://保存H5页面数据
                saveDate4Web(data);
                break;
            case ActivityActionCode.ACT_OP_CLOSE_WEBVIEW://关闭webview
                // Closing without a prior 4001 report sends the close payload through
                // callpayResult as the payment result.
                if (!paySuccReported) {
                    PayCallback.getInstance().callpayResult(data);
                }
                finish();
                break;
            case ActivityActionCode.ACT_REPORT_PAY_INFO://上报支付信息
                // Marks payment as reported first, then forwards the payload. The callback
                // registered under the Intent's callbackId gets code 1 and is unregistered, so it
                // fires at most once per id; a missing extra reads 0, which matches no callback.
                paySuccReported = true;
                PayCallback.getInstance().callpayResult2(data);
                long callbackId = getIntent().getLongExtra("callbackId", 0);
                if (XCallbackManager.getXCallback(callbackId) != null) {
                    XCallbackManager.getXCallback(callbackId).onFinished(1, data);
                    XCallbackManager.unregistCallback(callbackId);
                }
                break;
            case ActivityActionCode.ACT_ACCOUNT_LOG_OUT://退出账号
                // finish() only schedules the close, so logout still runs in this call.
                finish();
                IwgameUserManager.logout();
                break;
            case ActivityActionCode.ACT_OP_COPY_TEXT_TO_CLIPBOARD://复制粘贴板
                doSetPasteboard(data);
                break;
            case ActivityActionCode.ACT_OP_SAVE_DATA_ACTIVE:
                // Saves the data and reports login success against the SDK host activity rather
                // than this one, which is finished right after.
                IwgameUserManager.saveData(PUBSDK.getActivity(), data, true);
                LoginManager.getInstance().LoginSucc(PUBSDK.getActivity(), data, null);
                finish();
                break;
            case ActivityActionCode.ACT_OP_CERT_PENDING:
                // Shows a notice that real-name verification is pending; the page stays open.
                NoticeHelper.showTipsDialog("温馨提示", "实名信息审核中，暂时无法登录", "", "确认", false, false);
                break;
            case 3002:
                //关闭界面
                finish();
                break;
            case ActivityActionCode.ACT_SOURCE_LOAD_SUC:
                //webview加载成功
                if (System.currentTimeMillis() - startTime < 1000) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dialog and view changes are posted to this activity's UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.getInstance(ActivitySide.this).dismiss();
                                    startTime = 0;
                                    webView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }, 500);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.getInstance(ActivitySide.this).dismiss();
                            startTime = 0;
                            webView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 将H5传入的配置项合并到本地保存的全局配置中
     */
    private void saveGlobalConfig4Web(String data) {
        // On first use, seeds storage from the bundled asset with spaces removed, so page values
        // merge into the defaults.
        if (SharedPref.get(_IW_SAVE_GLOBALCONFIG2WEB_KEY, "").isEmpty()) {
            SharedPref.put(_IW_SAVE_GLOBALCONFIG2WEB_KEY, AssetHelper.getAssetConfigs(PUBSDK.getActivity(),
                    "globalconfig.json").replace(" ", ""));
        }
        // If the asset yields an empty string, nothing is merged or saved.
        if (!SharedPref.get(_IW_SAVE_GLOBALCONFIG2WEB_KEY, "").isEmpty()) {
            String globalConfigStr = SharedPref.get(_IW_SAVE_GLOBALCONFIG2WEB_KEY, "");
            JSONObject globalObject = JSONObject.parseObject(data);
            JSONObject storage = JSONObject.parseObject(globalConfigStr);
            // Shallow merge: each top-level key from the page overwrites the stored one, nested
            // objects are replaced whole, and keys the page omits are kept. For example, stored
            // {a:1,b:{x:1}} plus page {b:{y:2}} gives {a:1,b:{y:2}}.
            Iterator<Map.Entry<String, Object>> iterator = globalObject.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                storage.put(entry.getKey(), entry.getValue());
            }
            SharedPref.put(_IW_SAVE_GLOBALCONFIG2WEB_KEY, storage.toJSONString());
        }
    }

    private String getGlobalConfig2Web() {
        // On first use, seeds storage and returns the asset text from a second read; afterwards it
        // returns the stored, possibly merged, JSON.
        if (SharedPref.get(_IW_SAVE_GLOBALCONFIG2WEB_KEY, "").isEmpty()) {
            SharedPref.put(_IW_SAVE_GLOBALCONFIG2WEB_KEY, AssetHelper.getAssetConfigs(PUBSDK.getActivity(),
                    "globalconfig.json").replace(" ", ""));
            return AssetHelper.getAssetConfigs(PUBSDK.getActivity(), "globalconfig.json").replace(" ", "");
        }
        return SharedPref.get(_IW_SAVE_GLOBALCONFIG2WEB_KEY, "");
    }

    private void saveDate4Web(String data) {
        // Stored without parsing; each save replaces the previous value.
        SharedPref.put(_IW_SAVE_DATE4WEB_KEY, data);
    }

    private String getDate2Web() {
        return SharedPref.get(_IW_SAVE_DATE4WEB_KEY, "");
    }

    public void doSetPasteboard(String data) {
        // Expects a JSON object payload and copies its content field as plain text.
        JSONObject jsonObject = JSONObject.parseObject(data);
        ClipboardManager clipboard = (ClipboardManager) PUBSDK.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", jsonObject.getString("content"));
        clipboard.setPrimaryClip(clip);
    }

    public void sendJavascript(final String method, final int actionCode, final String param) {
        // Posted to the SDK host activity's UI thread, because WebView calls must run on the UI
        // thread and bridge calls arrive on another thread.
        PUBSDK.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String env = getEnvInfo2Web();
                // param and env pass through JSON.toJSONString, which turns each into a quoted,
                // escaped JS string literal; the action code is wrapped in single quotes and
                // arrives as a string. For example, code 2002 with param abc yields
                // iwLoadData('2002',"abc","{...}").
                String script = "javascript:" + method + "('" + actionCode + "'," + JSON.toJSONString(param) + "," + JSON.toJSONString(env) + ")";
                LogHelper.LogDebug("SDKPlugin: " + script);
                // evaluateJavascript exists from API 19; older versions run the script as a
                // javascript: URL load.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl(script);
                }
            }
        });
    }

    public String getEnvInfo2Web() {
        // Rebuilt on every reply and sent as its third argument.
        JSONObject jsUserObj = new JSONObject();
        jsUserObj.put("projectId", PUBConfigManager.getInstance().getProjectId());
        jsUserObj.put("subgameId", PUBConfigManager.getInstance().getSubgameId());
        jsUserObj.put("channelId", PUBConfigManager.getInstance().getChannelId());
        jsUserObj.put("sdkVersion", SDKDevelopParams.getInstance().getStringTargetInfo("pub_sdk_version_code"));
        jsUserObj.put("deviceEnv", PUBConfigManager.getInstance().getExtInfo());
        return jsUserObj.toJSONString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Tracks the page now loading, so jsBridge checks the origin of the current page after
            // navigations within the WebView.
            pageUrl = url;
            LogHelper.LogDebug("SDKPlugin: " + "ActivitySide" + "onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogHelper.LogDebug("SDKPlugin: " + "ActivitySide" + "onPageFinished");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself. App-scheme links go to
            // external apps, and the page closes if no app handles them.
            WebView.HitTestResult hit = view.getHitTestResult();
            LogHelper.LogDebug("SDKPlugin: " + "url = " + url);
            if (url.startsWith("weixin:") || url.startsWith("https://weixin") || url.startsWith("http://weixin")) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(ActivitySide.this, "未找到微信客户端", Toast.LENGTH_LONG).show();
                    finish();
                }
                return true;
            } else if (url.startsWith("alipays:")) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(ActivitySide.this, "未找到支付宝客户端", Toast.LENGTH_LONG).show();
                    finish();
                }
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) {
                LogHelper.LogDebug("SDKPlugin: " + "微信h5url = " + url);
                Map<String, String> extraHeaders = new HashMap<>();
                // The payment-gateway URL is reloaded manually with pub_user_url as its Referer.
                extraHeaders.put("Referer", SDKDevelopParams.getInstance().getStringTargetInfo("pub_user_url"));
                view.loadUrl(url, extraHeaders);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // An http(s) link returns false, letting the WebView load it normally, when there
                // is no back history, no hit-test result, or an UNKNOWN hit type; otherwise the
                // URL is loaded explicitly.
                if (!view.canGoBack() || hit == null) {
                    LogHelper.LogDebug("SDKPlugin: " + "!view.canGoBack()");
                    return false;
                } else if (hit != null && hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                } else {
                    view.loadUrl(url);
                }
            }
            // Any other scheme is consumed with no action.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load instead of proceeding.
            handler.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts only when the starting URL contains goodsPrice: it steps back through WebView
        // history, or finishes when no history remains. For any other URL the key does nothing,
        // because super is not called.
        if (webViewUrl.contains("goodsPrice")) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
