/*
 * Runs UnityPlayerActivity against a MockWebServer on the loopback address that serves the user
 * data endpoints, and checks anti-addiction rules. Before each test, privacy consent is stored,
 * the activity is started and HttpProxy is pointed at the server. A test logs in through
 * PUBSDKPlatform.onLoginResult and then polls until AntiAddictionCore shows the new user, idling
 * the main looper so OkHttp's replies are delivered. Messages to the game are read from
 * ShadowLog's "Unity" tag. The tests cover real-name validation and user types, a user type loaded
 * from the server, a 90-minute daily limit, payment caps, and saving play time and payment totals.
 */
package com.valvalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elreren.main.UnityPlayerActivity;
import com.helper.persistent.shared.SharedPref;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.valvalin.config.FunctionConfig;
import com.valvalin.net.HttpProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    /** The user data server: saveData stores "data" under "userId", getData returns it ("" if none). */
    private final Map<String, String> stored = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();
    private ActivityController<UnityPlayerActivity> game;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String data = "";
                // User ids "err500" and "page" get HTML instead of JSON, one with status 500 and
                // one with 200, to test replies that are not JSON.
                if (request.getPath().endsWith("userId=err500")) {
                    return new MockResponse().setResponseCode(500).setBody("<html>error</html>");
                } else if (request.getPath().endsWith("userId=page")) {
                    return new MockResponse().setBody("<html>ok</html>");
                } else if (request.getPath().startsWith("/pubserver/sdk/client/saveData")) {
                    JSONObject body = JSON.parseObject(request.getBody().readUtf8());
                    stored.put(body.getString("userId"), body.getString("data"));
                } else if (request.getPath().startsWith("/pubserver/sdk/client/getData")) {
                    data = stored.getOrDefault(request.getRequestUrl().queryParameter("userId"), "");
                }
                // The stored data goes back as a JSON string inside the reply. An unknown user
                // gets "" as data.
                return new MockResponse().setBody("{\"code\":0,\"data\":" + JSON.toJSONString(data) + ",\"message\":\"\"}");
            }
        });
        // Port 0 lets the server pick a free port, which is read back on the next-but-three line
        // when HttpProxy is set.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        SharedPref.put("sp_privacy", true);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        HttpProxy.setActivity(game.get(), "http://127.0.0.1:" + server.getPort()); // the "host" setting
    }

    @After
    public void tearDown() throws Exception {
        // FunctionConfig is a singleton and the first test turns the SDK real-name dialog off, so
        // it is switched back on after each test.
        FunctionConfig.getInstance().useSdkRealName(true);
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the HTTP replies, which OkHttp posts to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each round
        // so posted replies run. It then asserts the condition, so a timeout fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void loginThroughChannel(final String userId) throws InterruptedException {
        PUBSDKPlatform.getInstance().onLoginResult("{\"pubAccountId\":\"" + userId + "\"}");
        // The wait ends only when the current user's id is the one just logged in, not any earlier
        // user's.
        await(() -> AntiAddictionCore.getCurrentUser() != null && userId.equals(AntiAddictionCore.getCurrentUser().getUserId()));
    }

    private static int type() {
        return AntiAddictionCore.getCurrentUser().getUserType();
    }

    private static boolean unityGot(String msg) {
        // Messages sent to the game show up in the log under the "Unity" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.contains(msg)) return true;
        }
        return false;
    }

    /** A valid ID number (check digit included) of someone who turned {@code age} on 1 January. */
    private static String idCard(int age) {
        // The 17 digits are the area 110101, the birth year (current year minus age), the date
        // 0101 and the sequence 123.
        String head = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - age) + "0101123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (head.charAt(i) - '0') * weights[i];
        // The check character is "10X98765432" indexed by the weighted sum mod 11. For example, a
        // remainder of 2 gives 'X'.
        return head + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void realNameDialogAndDoRealNameAuthority() throws Exception {
        FunctionConfig.getInstance().useSdkRealName(false); // no dialog at login: the game asks for it
        loginThroughChannel("u14");

        // ClientToSDK opens the real-name dialog when the game asks for it. Its form has the name
        // field at index 2, the id field at 3, the tips text at 4 and the submit button at 5.
        game.get().ClientToSDK("ReqShowRealName");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        EditText name = (EditText) form.getChildAt(2);
        EditText id = (EditText) form.getChildAt(3);
        TextView tips = (TextView) form.getChildAt(4);

        // Submitting with an empty name shows the "enter your real name" prompt.
        form.getChildAt(5).performClick();
        assertEquals("请输入真实姓名", tips.getText().toString());
        name.setText("张三");
        String good = idCard(12);
        // Putting "1" in place of a correct "0", and "0" in place of anything else, always gives a
        // check character that doesn't match.
        id.setText(good.substring(0, 17) + (good.endsWith("0") ? "1" : "0")); // wrong check digit
        form.getChildAt(5).performClick();
        assertEquals("身份证号码无效，请重新输入", tips.getText().toString());
        // A 17-character id gets no message in this test, but the dialog stays open and the type
        // stays 0.
        id.setText(good.substring(0, 14) + "123"); // 17 characters
        form.getChildAt(5).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(0, type());

        // A valid id of a 12-year-old closes the dialog and sets type 2. The user is stored
        // locally under "USER_INFO" plus the user id and also saved to the server.
        id.setText(good);
        form.getChildAt(5).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, type()); // 8-15
        assertEquals(2, JSON.parseObject(SharedPref.get("USER_INFOu14", "")).getIntValue("userType"));
        await(() -> stored.containsKey("u14"));
        assertEquals(2, JSON.parseObject(stored.get("u14")).getIntValue("userType"));

        // DoRealNameAuthority reports failure or success to the game. A 30-year-old becomes type
        // 4, and the id number must not appear in any log line.
        UnityPlayerActivity.DoRealNameAuthority("张三", "123");
        idle();
        assertTrue(unityGot("RealNameCallback_Fail_身份证号码无效"));
        UnityPlayerActivity.DoRealNameAuthority("张三", idCard(30));
        idle();
        assertTrue(unityGot("RealNameCallback_Success_"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(idCard(30)));
        assertEquals(4, type());
    }

    @Test
    public void typeFromServerAndDailyOnlineLimit() throws Exception {
        loginThroughChannel("new1"); // nothing on the server: -1 -> 0, and the real-name dialog opens
        assertEquals(0, type());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(unityGot("LoginCallback_Success_"));
        // A 500 reply and an HTML reply both leave the login going ahead with type 0.
        loginThroughChannel("err500"); // the server fails: the login goes on, type unknown
        assertEquals(0, type());
        loginThroughChannel("page");
        assertEquals(0, type());

        // A type stored on the server before login becomes the user's type.
        stored.put("m1", "{\"userId\":\"m1\",\"userType\":3}");
        loginThroughChannel("m1");
        assertEquals(3, type());
        ShadowLog.clear();
        // With type 3, nothing happens at 89 minutes of play. At 90 minutes the game gets a
        // logout, and the saved onlineTime reaches 90 × 60 × 1000 = 5,400,000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(89));
        assertFalse(unityGot("LogoutCallback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // 90 minutes: 1000 -> logout
        assertTrue(unityGot("LogoutCallback_Success_"));
        await(() -> JSON.parseObject(stored.get("m1")).getLongValue("onlineTime") >= 90 * 60 * 1000L); // saved at the limit
    }

    @Test
    public void payLimitsTotalsAndSavedPlayTime() throws Exception {
        loginThroughChannel("new2");
        // An unverified user can't pay even 1, while a type 4 user can pay 5000.
        assertFalse(RealNameProxy.checkPayLimit(1)); // not verified
        stored.put("a1", "{\"userId\":\"a1\",\"userType\":4}");
        loginThroughChannel("a1");
        assertTrue(RealNameProxy.checkPayLimit(5000));

        stored.put("m2", "{\"userId\":\"m2\",\"userType\":2}");
        loginThroughChannel("m2");
        // For type 2, one payment may be at most 50, and four payments of 50 fill the monthly 200,
        // after which even 1 is refused.
        assertFalse(RealNameProxy.checkPayLimit(51)); // over 50 a payment
        for (int i = 0; i < 4; i++) {
            assertTrue(RealNameProxy.checkPayLimit(50));
            RealNameProxy.paySuccess(50);
        }
        assertFalse(RealNameProxy.checkPayLimit(1)); // 200 a month reached

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Removing the server copy first means the wait below sees the save caused by stopping the
        // activity, not an older one.
        stored.remove("m2");
        game.pause().stop(); // play time counted and the user saved to the server
        await(() -> stored.containsKey("m2"));
        JSONObject saved = JSON.parseObject(stored.get("m2"));
        assertEquals(200, saved.getIntValue("payTotal"));
        // Ten idle minutes must be counted, so onlineTime is at least 600,000 ms.
        assertTrue(saved.getLongValue("onlineTime") >= 10 * 60 * 1000L);

        SharedPref.put("USER_INFOm2", ""); // local copy gone: getUserType brings the server copy back
        // A one-element array holds the callback's result, because the lambda can only capture
        // effectively final variables.
        final Object[] userType = {null};
        AntiAddictionKit.getUserType("m2", data -> userType[0] = data);
        await(() -> userType[0] != null);
        assertEquals(2, userType[0]);
        // With the local copy emptied, getUserType fetches the server copy, returns its type 2 and
        // writes it back locally, payTotal included.
        assertEquals(200, JSON.parseObject(SharedPref.get("USER_INFOm2", "")).getIntValue("payTotal"));
    }
}
