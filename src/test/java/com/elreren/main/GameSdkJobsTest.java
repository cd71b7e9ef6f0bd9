/*
 * Runs the channel SDK jobs through UnityPlayerActivity's public methods as the game calls them,
 * and checks the Unity and channel log lines that come out. setUp wipes the SDK singletons by
 * reflection and points the server and page URLs at a MockWebServer that answers every request
 * with one success body. It also marks the privacy tips as shown. tearDown puts the URLs back and
 * wipes the singletons again. Pages the SDK opens are built as ActivitySide activities from the
 * captured intent. The page's replies are then sent through jsBridge with numeric codes, and
 * login() chains the ReqLogin job with the 3004 account reply so a test can start logged in.
 */
package com.elreren.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elreren.sdk.wrapper.U8SdkProxy;
import com.helper.persistent.shared.SharedPref;
import com.iwgame.cpsdk.base.SDKDevelopParams;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.iwgame.pubsdk.plugin.PUBUser;
import com.norriria.usrcck.NorriRiaManager;
import com.plugin.IWGameSDK;
import com.plugin.gnpub.IWSDK;
import com.plugin.gnpub.lvlogin.ActivityManager;
import com.plugin.gnpub.lvlogin.ActivitySide;
import com.selmedor.floatview.SyFloatView;
import com.selmedor.loading.LoadingDialog;
import com.unity3d.player.UnityPlayer;
import com.valvalin.config.FunctionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The channel jobs, run as the game runs them: UnityPlayerActivity's public methods in, Unity log lines out. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkJobsTest {
    /**
     * Account reply for code 3004: with isRealAuth 0 and leftTime -1 the login goes through, while
     * the play-time test swaps in 1 and 0 to get the tips instead.
     */
    private static final String ACCOUNT = "{\"pubAccountId\":8801,\"pubAccountName\":\"p8801\",\"pubToken\":\"t\","
            + "\"isRealAuth\":0,\"leftTime\":-1,\"isNewUser\":true,\"isSetPw\":true,\"isBind\":false,\"loginType\":\"1\"}";
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * A process-wide singleton: the URLs changed on it must be restored in tearDown, or later
     * tests would be sent to a server that is shut down.
     */
    private final SDKDevelopParams config = SDKDevelopParams.getInstance();
    private String serverUrl, userUrl;
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;

    /** The app's singletons outlive one test in this JVM: each test starts (and leaves) a fresh process state. */
    private static void resetSdk() throws Exception {
        // Every name must match a field the class declares, or getDeclaredField throws
        // NoSuchFieldException and setUp fails before the test.
        clear(IWSDK.getInstance(), IWSDK.class, "isInited", "context", "mSwitchConfig", "callBack", "lvanUserParams");
        // A null target is used for the static instance fields.
        clear(null, IWGameSDK.class, "instance");
        clear(null, NorriRiaManager.class, "instance");
        clear(null, U8SdkProxy.class, "_instance");
        clear(null, SyFloatView.class, "instance");
        clear(null, LoadingDialog.class, "instance");
        ActivityManager.getInstance().setLoginActivity(null);
        PUBUser.getInstance().setUserLogout(false);
        PUBSDKPlatform.getInstance().init(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        // The anti-addiction reply to a login may come after its test: no real-name dialog then
        // (AntiAddictionTest has it).
        FunctionConfig.getInstance().useSdkRealName(false);
        // Every path gets the same body with code 0 and agreement URLs, so the startup request and
        // any later request all look successful.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"agreement\":{\"userUrl\":\"u\",\"hideUrl\":\"h\"}},\"message\":\"\"}");
            }
        });
        server.start();
        // Saved before being pointed at the mock server, so tearDown can put them back.
        serverUrl = config.getStringTargetInfo("pub_server_url");
        userUrl = config.getStringTargetInfo("pub_user_url");
        config.setStringTargetInfo("pub_server_url", server.url("/srv").toString());
        config.setStringTargetInfo("pub_user_url", server.url("/h5").toString());
        // With isShowPri stored true the protocol dialog does not hold up init; the tests that
        // need that dialog store false after this.
        SharedPref.put("isShowPri", true);
    }

    @After
    public void tearDown() throws Exception {
        config.setStringTargetInfo("pub_server_url", serverUrl);
        config.setStringTargetInfo("pub_user_url", userUrl);
        server.shutdown();
        resetSdk();
        // Turned back on for the test classes that expect the real-name step.
        FunctionConfig.getInstance().useSdkRealName(true);
    }

    /**
     * Boolean fields reset to false and all others to null; a field of another primitive type
     * would make set throw IllegalArgumentException, so only boolean and reference fields may be
     * listed.
     */
    private static void clear(Object target, Class<?> c, String... fields) throws Exception {
        for (String name : fields) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, f.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Starts the game; with stored consent the SDK init runs at once. */
    private void startGame(boolean consent) {
        // Stored before the activity is built so that startup sees it.
        SharedPref.put("sp_privacy", consent);
        // The controller is kept so a test can drive later lifecycle steps such as pause and
        // resume.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game got (tag Unity); channel(): what the attribution channel got. */
    private static String unity() {
        return log("Unity");
    }

    private static String channel() {
        return log("BstChannel");
    }

    private static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        // Joins every message for the tag with newlines; the captured log grows through the test,
        // so contains checks see every line since the test began.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    /** The SDK page the last request opened, started as the system would. */
    private ActivitySide openedPage() {
        // Pops one intent from the game's queue, so a page can be opened only once per start.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("no SDK page opened", intent);
        assertEquals(ActivitySide.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so the page has the same extras, including the tagUrl
        // that url() reads.
        return Robolectric.buildActivity(ActivitySide.class, intent).setup().get();
    }

    private static String url(ActivitySide page) {
        return page.getIntent().getStringExtra("tagUrl");
    }

    private void login() {
        game.ClientToSDK("ReqLogin");
        idle();
        // The account reply goes straight to the login page that ReqLogin opened, and the idle
        // lets the login result reach the game.
        openedPage().jsBridge(3004, ACCOUNT);
        idle();
    }

    private static String payJson(String extension) {
        // The role name holds "&" and spaces, so the pay test can read it back through
        // Uri.getQueryParameter to check the URL encoding.
        return "{\"serverId\":\"s1\",\"serverName\":\"S One\",\"roleId\":\"r1\",\"roleName\":\"Hero & Co\",\"roleLevel\":\"9\","
                + "\"coinNum\":\"5\",\"FightPower\":\"99\",\"vip\":\"1\",\"RoleOcc\":\"2\",\"GuidName\":\"\",\"orderno\":\"cp-1\","
                + "\"price\":6.0,\"buyNum\":1,\"productId\":\"gem60\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
                + "\"extension\":\"" + extension + "\",\"timestamp\":\"1\",\"sign\":\"x\"}";
    }

    private static String ext(String json) {
        // NO_WRAP keeps the Base64 on one line, so it can sit inside a JSON string with no escaped
        // newlines.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void consentEnteredStartsInit() {
        startGame(false);
        // Without stored consent no init callback may reach the game.
        assertFalse(unity().contains("InitCallback"));
        Dialog consent = ShadowDialog.getLatestDialog();
        // btn_enter is the consent dialog's accept button; the click must both store consent and
        // start init.
        consent.findViewById(game.getResources().getIdentifier("btn_enter", "id", game.getPackageName())).performClick();
        idle();
        assertTrue(SharedPref.get("sp_privacy", false));
        assertTrue(unity().contains("SDK_Object.Callback: InitCallback_Success_"));
    }

    @Test
    public void sdkProtocolConfirmedOnceThenInitSuccess() throws Exception {
        SharedPref.put("isShowPri", false);
        startGame(true);
        // Blocks up to five seconds for the startup request; if none arrives it returns null and
        // getPath throws, failing the test.
        RecordedRequest tatics = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/srv/sdk/client/tatics", tatics.getPath());
        // The request body must carry projectId 115.
        assertTrue(tatics.getBody().readUtf8().contains("\"projectId\":\"115\""));
        // With isShowPri false, init waits on the protocol dialog, so no init callback may have
        // arrived yet.
        assertFalse(unity().contains("InitCallback"));
        Dialog protocol = ShadowDialog.getLatestDialog();
        protocol.findViewById(game.getResources().getIdentifier("privacy_protocol_tips_conform", "id", game.getPackageName())).performClick();
        idle();
        // The success payload is JSON, which must include a deviceId key.
        assertTrue(unity().contains("InitCallback_Success_{") && unity().contains("\"deviceId\""));
        assertTrue(SharedPref.get("isShowPri", false));
        // The init callback alone leaves IsSDKInitFinish false; it turns true only after
        // ReInitSDK, which logs a second success.
        assertFalse(game.IsSDKInitFinish());
        game.ReInitSDK();
        assertTrue(game.IsSDKInitFinish());
        // Counts markers as split pieces minus one: "a X b X c" gives 3 pieces, so 2 markers. Each
        // log line ends in a newline, so the text after the last marker is never empty and no
        // trailing piece is dropped.
        assertEquals(2, unity().split("InitCallback_Success_").length - 1);
    }

    @Test
    public void loginPageSavesAccountAndLogsIn() {
        startGame(true);
        game.ClientToSDK("ReqLogin");
        idle();
        ActivitySide page = openedPage();
        // The login page URL must start with the mock /h5 base followed by "/pub?" and carry
        // projectId 115.
        assertTrue(url(page), url(page).startsWith(server.url("/h5").toString() + "/pub?") && url(page).contains("projectId=115"));
        page.jsBridge(3004, ACCOUNT);
        idle();
        // After the 3004 reply the page finishes itself, the account is stored under "iwuser", and
        // the game gets a login success with userID 8801.
        assertTrue(page.isFinishing());
        assertTrue(SharedPref.get("iwuser", "").contains("8801"));
        assertTrue(unity(), unity().contains("LoginCallback_Success_") && unity().contains("\"userID\":\"8801\""));
        // Three separate channel reports must each carry the account id 8801.
        assertTrue(channel(), channel().contains("registerReport [pub, 8801]") && channel().contains("loginReport [8801]")
                && channel().contains("loginResult [8801]"));
    }

    @Test
    public void playTimeUsedUpShowsTipsInsteadOfLogin() {
        startGame(true);
        game.ClientToSDK("ReqLogin");
        idle();
        // Real-name authenticated with zero time left: an AlertDialog with the rest message must
        // appear and no login callback may reach the game.
        openedPage().jsBridge(3004, ACCOUNT.replace("\"isRealAuth\":0,\"leftTime\":-1", "\"isRealAuth\":1,\"leftTime\":0"));
        idle();
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您今天的游玩时间已经到了，请及时休息", shadowOf(tips).getMessage().toString());
        assertFalse(unity().contains("LoginCallback"));
    }

    @Test
    public void loginBeforeSdkInitOnlyToasts() throws Exception {
        assertNull(IWSDK.getInstance().getActivity()); // nothing handed in yet: no endless recursion
        clear(IWSDK.getInstance(), IWSDK.class, "context");
        // With isShowPri false and the protocol dialog never confirmed, init has not succeeded
        // when ReqLogin arrives.
        SharedPref.put("isShowPri", false);
        startGame(true);
        game.ClientToSDK("ReqLogin");
        idle();
        assertEquals("请在初始化成功后再调用登录...", ShadowToast.getTextOfLatestToast());
        // Only a toast: no page may be started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void switchAndHistoryOpenTheSwitchPages() {
        startGame(true);
        login();
        game.ClientToSDK("ReqSwitchLogin");
        idle();
        ActivitySide page = openedPage();
        // While logged in, a switch request opens the ptGameSwitchAccount page; after a logout the
        // same request opens ptSwitchAccount, as the logout test shows.
        assertTrue(url(page).endsWith("targetPage=ptGameSwitchAccount"));
        // The 3002 reply with empty data comes before the history request, which must open the
        // same switch page.
        page.jsBridge(3002, "");
        game.ClientToSDK("ReqShowHistoryUsers");
        idle();
        assertTrue(url(openedPage()).endsWith("targetPage=ptGameSwitchAccount"));
    }

    @Test
    public void logoutFromGameAndFromPage() {
        startGame(true);
        login();
        game.ClientToSDK("ReqShowAccountCenter");
        idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // Child count of the content view while the float view from ReqShowAccountCenter is
        // attached.
        int withFloat = content.getChildCount();
        game.ClientToSDK("ReqLogout");
        idle();
        // Logout takes exactly one child away, the float view, and sends the first logout
        // callback.
        assertEquals(withFloat - 1, content.getChildCount());
        assertTrue(unity().contains("LogoutCallback_Success_"));
        assertTrue(PUBUser.getInstance().isUserLogout());
        game.ClientToSDK("ReqSwitchLogin");
        idle();
        ActivitySide page = openedPage();
        assertTrue(url(page).endsWith("targetPage=ptSwitchAccount"));
        // The 3006 reply on the page finishes it and sends a second logout callback to the game,
        // giving two in all.
        page.jsBridge(3006, "");
        idle();
        assertTrue(page.isFinishing());
        assertEquals(2, unity().split("LogoutCallback_Success_").length - 1);
    }

    @Test
    public void payPageReportsPayment() {
        startGame(true);
        login();
        // No idle is run between the pay call and openedPage, so the pay page must be started
        // within the ClientToSDK call itself.
        game.ClientToSDK("ReqPay", payJson(ext("{\"pubsdkOrderId\":\"P77\",\"isPay\":true}")));
        ActivitySide page = openedPage();
        String url = url(page);
        assertTrue(url, url.contains("/pay?") && url.contains("pubsdkOrderId=P77") && url.contains("goodsName=Gems")
                && url.contains("goodsPrice=6.0") && url.contains("adId=iwgame"));
        // getQueryParameter decodes the value, so this equality shows the role name survived URL
        // encoding intact.
        assertEquals("Hero & Co", Uri.parse(url).getQueryParameter("roleName"));
        // The 4001 reply with the order id must give the game a pay success and the channel a pay
        // report.
        page.jsBridge(4001, "{\"orderId\":\"P77\"}");
        idle();
        assertTrue(unity().contains("PayCallback_Success_"));
        // The report carries the game's order cp-1, not the publisher order P77, with the price
        // 6.0 and the server s1.
        assertTrue(channel(), channel().contains("payReport [true, cp-1, Gems, gem60, s1, 6.0, CNY, pub]"));
    }

    @Test
    public void payBranches() {
        startGame(true);
        game.ClientToSDK("ReqPay", payJson(ext("{\"pubsdkOrderId\":\"P1\",\"isPay\":true}")));
        // With no stored login, even a valid pay opens nothing.
        assertNull("no stored login: nothing opens", shadowOf(game).getNextStartedActivity());
        login();
        // Malformed JSON and an empty extension must each return without opening a page or
        // throwing.
        game.ClientToSDK("ReqPay", "{not json");
        game.ClientToSDK("ReqPay", payJson(""));
        assertNull(shadowOf(game).getNextStartedActivity());
        // When isPay is false the msg is shown in an AlertDialog instead of a page, and no pay
        // callback is sent.
        game.ClientToSDK("ReqPay", payJson(ext("{\"pubsdkOrderId\":\"P2\",\"isPay\":false,\"msg\":\"充值暂停\"}")));
        idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("充值暂停", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(unity().contains("PayCallback"));
    }

    @Test
    public void payDeviceEnvEchoesSnid() {
        startGame(true);
        game.ClientToSDK("ReqPayDeviceEnv", "SN-5");
        idle();
        // The SN passed in must come back to the game under the SNID key.
        assertTrue(unity().contains("PayDeviceEnvCallback_Success_") && unity().contains("\"SNID\":\"SN-5\""));
    }

    @Test
    public void exitAsksAndStaysOnPlayMore() {
        startGame(true);
        game.ClientToSDK("ReqExit");
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(exit).getMessage().toString());
        assertEquals("再玩一会", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button must close the dialog and leave the game running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void accountCenterFloatOpensUserCenter() {
        startGame(true);
        login();
        ViewGroup content = game.findViewById(android.R.id.content);
        game.ClientToSDK("ReqShowAccountCenter");
        idle();
        // The float view is the last child added to the content view; clicking it must open the
        // user center page.
        View floatView = content.getChildAt(content.getChildCount() - 1);
        floatView.performClick();
        assertTrue(url(openedPage()).contains("/usercenter?"));
    }

    @Test
    public void closePayWindowClosesTheOpenPage() {
        startGame(true);
        login();
        game.ClientToSDK("ReqPay", payJson(ext("{\"pubsdkOrderId\":\"P3\",\"isPay\":true}")));
        ActivitySide page = openedPage();
        // The close request comes from the game, yet it must finish the page opened by the earlier
        // pay.
        game.ClientToSDK("ReqClosePayWindow");
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void lifecycleReachesGameAndSdkOnlyAfterConsent() {
        startGame(false);
        // A full lifecycle round trip before consent, which must neither reach the channel nor add
        // a view.
        controller.pause().stop().restart().start().resume();
        // Before consent the key press is not consumed.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        idle();
        // No child in the content view: the game view is only added after consent.
        assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        assertFalse(channel().contains("onPause"));
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(game.getResources().getIdentifier("btn_enter", "id", game.getPackageName())).performClick();
        idle();
        // After consent, pause and resume must reach the channel, and the first child of the
        // content view must be a UnityPlayer.
        controller.pause().resume();
        game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        idle();
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(channel(), channel().contains("Juliang.onCreate") && channel().contains("Juliang.onPause")
                && channel().contains("Juliang.onResume"));
    }
}
