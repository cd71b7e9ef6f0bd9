/*
 * Opens ActivitySide with a "tagUrl" extra and drives its WebView bridge. jsBridge(action, data)
 * is called directly, and the answer is read from the last script the page evaluated,
 * "javascript:iwLoadData('<action>', ...)". The tests cover config and user storage, a page-origin
 * check, the clipboard, alerts, the loading dialog's timers, tel: links, closing the page, back
 * navigation on the pay page, and XCallbackManager keeping separate ids for callbacks registered
 * together.
 */
package com.plugin.gnpub.lvlogin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.helper.config.asset.AssetHelper;
import com.helper.config.res.ResHelper;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.plugin.gnpub.base.XCallbackManager;
import com.plugin.gnpub.base.callback.XDispatcherCallback;
import com.selmedor.loading.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivitySideTest {
    /**
     * A login record in the form the page sends with action 2101. Its pubAccountId and
     * pubAccountName are checked later through actions 2002 and 2003.
     */
    private static final String USER = "{\"pubAccountId\":501,\"pubAccountName\":\"tester\",\"leftTime\":0,"
            + "\"isRealAuth\":1,\"isNewUser\":false,\"pubToken\":\"tk\",\"isSetPw\":true,\"isBind\":false,"
            + "\"bindMobile\":\"\",\"loginType\":\"account\"}";
    private Activity game;
    private ActivitySide page;
    private WebView web;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform is initialised with a plain host activity before any ActivitySide is built,
        // and the tests use it as their context.
        PUBSDKPlatform.getInstance().init(game, null);
    }

    @After
    public void tearDown() {
        // Dismisses the loading dialog of the page the test opened, if any.
        if (page != null) LoadingDialog.getInstance(page).dismiss();
    }

    private void open(String url) {
        page = Robolectric.buildActivity(ActivitySide.class,
                new Intent(game, ActivitySide.class).putExtra("tagUrl", url)).setup().get();
        // The page's WebView is the first child of the content view.
        web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the page gets back for an action: the data argument of the script call. */
    private String js(int action, String data) {
        // The call's arguments, between the first '(' and the final character, are wrapped in
        // brackets and parsed as a JSON array, and element 1 is the data. For example,
        // "javascript:iwLoadData('2004','x')" becomes ['2004','x'], which gives "x".
        page.jsBridge(action, data);
        String call = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(call, call.startsWith("javascript:iwLoadData('" + action + "',"));
        return JSON.parseArray("[" + call.substring(call.indexOf('(') + 1, call.length() - 1) + "]").getString(1);
    }

    private View dialogView(String id) {
        // Views are looked up by resource name in whichever dialog was shown last.
        return ShadowDialog.getLatestDialog().findViewById(ResHelper.id(page, id));
    }

    @Test
    public void pageActionsReachStorageClipboardDialogsAndClose() {
        open("http://127.0.0.1:8090/pub?targetPage=accountService");
        assertEquals("http://127.0.0.1:8090/pub?targetPage=accountService", shadowOf(web).getLastLoadedUrl());
        // The page registers itself as the "pubsdk" script interface and becomes the
        // ActivityManager's login activity.
        assertSame(page, shadowOf(web).getJavascriptInterface("pubsdk"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertSame(page, ActivityManager.getInstance().getLoginActivity());

        // Action 2001 returns the globalconfig.json asset with spaces removed. Action 2103 then
        // merges a "lang" value into it.
        String config = AssetHelper.getAssetConfigs(game, "globalconfig.json").replace(" ", "");
        assertEquals(config, js(2001, ""));
        page.jsBridge(2103, "{\"lang\":\"CN\"}");
        assertTrue(js(2001, "").contains("\"lang\":\"CN\""));

        // Action 2102 stores a page state string, and 2004 reads it back whole.
        page.jsBridge(2102, "h5's state"); // a quote stays inside the string
        assertEquals("h5's state", js(2004, ""));

        page.jsBridge(2101, USER);
        assertTrue(js(2002, "").contains("\"pubAccountId\":501"));
        assertTrue(js(2003, "").contains("\"pubAccountName\":\"tester\""));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // While a page from another origin has started, action 2201 must not delete the user. The
        // 2002 call after returning to the local origin still lists account 501.
        client.onPageStarted(web, "https://example.com/", null); // another site's page gets no answer
        page.jsBridge(2201, "{\"pubAccountId\":501}");
        client.onPageStarted(web, "http://127.0.0.1:8090/pub", null);
        assertTrue(js(2002, "").contains("\"pubAccountId\":501"));
        // Under the local origin, 2201 removes the user, so the list is "[]" and action 2003
        // returns "{}".
        page.jsBridge(2201, "{\"pubAccountId\":501}");
        assertEquals("[]", js(2002, ""));
        assertEquals("{}", js(2003, "")); // no last user

        // Action 3003 copies its "content" value to the system clipboard.
        page.jsBridge(3003, "{\"content\":\"ID-501\"}");
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ID-501", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Action 3005 shows an alert with a fixed message about real-name review.
        page.jsBridge(3005, "");
        assertEquals("实名信息审核中，暂时无法登录",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The WebView stays hidden while the loading dialog is up. Action 3007 shows the WebView
        // and dismisses the dialog within one second.
        assertEquals(View.GONE, web.getVisibility());
        Dialog loading = LoadingDialog.getInstance(page);
        page.jsBridge(3007, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertFalse(loading.isShowing());
        // Ten more seconds pass so a still-pending timeout would show the error panel. The panel
        // must stay hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // no late failure panel
        assertEquals(View.GONE, loading.findViewById(ResHelper.id(page, "dialog_lodingerror")).getVisibility());

        // With checkActivities on, starting an intent that nothing resolves throws, so this checks
        // that a tel: link is consumed without that error escaping.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no dialer
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Actions 3002 and 3001 each finish the page. A second page is opened so 3001 is tested on
        // a page that is not already finishing.
        page.jsBridge(3002, "");
        assertTrue(page.isFinishing());
        open("http://127.0.0.1:8090/usercenter");
        page.jsBridge(3001, "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void callbacksRegisteredTogetherKeepTheirOwnIds() {
        XDispatcherCallback init = new XDispatcherCallback() { public void onFinished(int code, String data) { } };
        XDispatcherCallback login = new XDispatcherCallback() { public void onFinished(int code, String data) { } };
        // Both ids are taken in one statement, and each must still look up its own callback.
        long first = XCallbackManager.registCallback(init), second = XCallbackManager.registCallback(login);
        assertSame(init, XCallbackManager.getXCallback(first));
        assertSame(login, XCallbackManager.getXCallback(second));
    }

    @Test
    public void backGoesBackOnlyOnPayPage() {
        open("http://127.0.0.1:8090/usercenter");
        // Outside the pay page, back neither closes the page nor navigates.
        page.onBackPressed();
        assertFalse(page.isFinishing());

        open("http://127.0.0.1:8090/pay?goodsPrice=6");
        // On the pay page, back goes back in the WebView's history while it can. Once it can't,
        // back finishes the page.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadingDialogShowsErrorAfterWaitRetriesAndCloses() {
        open("http://127.0.0.1:8090/pub");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The error panel must still be hidden at 9 seconds and appear at 10, replacing the
        // spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, dialogView("dialog_lodingerror").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, dialogView("dialog_lodingerror").getVisibility());
        assertEquals(View.GONE, dialogView("dialog_loadingview").getVisibility());

        // Loading about:blank first shows that "try again" reloads the original tagUrl and not
        // just the current page.
        web.loadUrl("about:blank");
        dialogView("dialog_tryagain").performClick();
        assertEquals("http://127.0.0.1:8090/pub", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, dialogView("dialog_loadingview").getVisibility());
        assertEquals(View.GONE, dialogView("dialog_lodingerror").getVisibility());

        // The close button both dismisses the loading dialog and finishes the page.
        dialogView("dialog_close").performClick();
        assertFalse(loading.isShowing());
        assertTrue(page.isFinishing());
    }
}
