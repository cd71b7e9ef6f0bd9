/*
 * Checks how role data and payments from the game become channel and game-log reports, read back
 * from Robolectric's captured log lines. start() stores consent before building the activity, so
 * the SDK is set up. last() takes the newest line for a tag, and jsonIn() cuts out the JSON object
 * embedded in it. The first test maps each SetDatas type to an event number and checks the fields
 * that are filled in by default, then submits VIP, recharge and login events straight to
 * EventSubmitter. The second test pays, then raises the plug-in's success code by hand.
 */
package com.elreren.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elreren.sdk.event.EventSubmitter;
import com.helper.params.JsonParamsHelper;
import com.helper.persistent.shared.SharedPref;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    /**
     * Role fields use the game's snake_case keys, while the reports are checked under other names
     * such as roleId and serverId, so the mapping between them is under test.
     */
    private static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Ann\",\"role_level\":\"7\",\"serverno\":\"3\","
            + "\"server_name\":\"S3\",\"fightPower\":\"900\",\"roleSex\":\"1\",\"roleOcc\":\"2\",\"role_creat_time\":\"1700000000\"}";

    /** The game activity after a stored privacy consent, so the SDK is set up. */
    private static UnityPlayerActivity start() {
        SharedPref.put("sp_privacy", true);
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Runs the work posted to the main looper during setup before any call is made on the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns an empty string when nothing was logged, so a startsWith assertion fails with a
        // message rather than the lookup throwing.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static JSONObject jsonIn(String msg) {
        // Takes everything from the first '{' to the last '}', so nested objects stay whole; a
        // message with no braces makes substring(-1, 0) throw.
        return JSON.parseObject(msg.substring(msg.indexOf('{'), msg.lastIndexOf('}') + 1));
    }

    @Test
    public void setDatasReportsRoleAndEventsReachGLog() {
        UnityPlayerActivity activity = start();
        // Each pair is a SetDatas type and the eventName it must report: create role 2, enter game
        // 1, level up 3, exit game 5.
        String[][] events = {{"DATA_CREATE_ROLE", "2"}, {"DATA_ENTER_GAME", "1"}, {"DATA_ROLE_LEVELUP", "3"}, {"DATA_EXIT_GAME", "5"}};
        for (String[] event : events) {
            // Cleared per event so that last() can only see the line this event produced.
            ShadowLog.clear();
            activity.SetDatas(event[0], ROLE);
            String msg = last("BstChannel");
            assertTrue(msg, msg.startsWith("Juliang.roleInfoReport"));
            JSONObject role = jsonIn(msg);
            assertEquals(event[1], role.getString("eventName"));
            assertEquals("r1", role.getString("roleId"));
            assertEquals("3", role.getString("serverId"));
            // ROLE carries no balance, VIP or party fields, so these show the fixed defaults
            // filled in for them.
            assertEquals("0", role.getString("roleBalance"));
            assertEquals("0", role.getString("vipLevel"));
            assertEquals("无", role.getString("partyName"));
        }
        ShadowLog.clear();
        activity.SetDatas("NO_SUCH_TYPE", ROLE);
        // An unknown type reports nothing, and the malformed JSON on the next line must return
        // without throwing for the test to go on.
        assertTrue(ShadowLog.getLogsForTag("BstChannel").isEmpty());
        activity.SetDatas("DATA_CREATE_ROLE", "{not json");

        ShadowLog.clear();
        // ROLE holds exactly one '}', so the replace appends the VIP level and game version inside
        // the object.
        String vipRole = ROLE.replace("}", ",\"role_vip_level\":\"3\",\"gameVersion\":\"1.1\"}");
        EventSubmitter.vipLevelUpDataSubmit(JsonParamsHelper.jsonToParams(vipRole));
        EventSubmitter.rechargeDataEvent(JsonParamsHelper.jsonToParams(vipRole)); // buy_item has no schema: nothing sent
        // Exactly one GLog line after both submits shows the recharge call logged nothing.
        assertEquals(1, ShadowLog.getLogsForTag("GLog").size());
        String msg = last("GLog");
        assertTrue(msg, msg.startsWith("pubGameDataEvent vip_level_up"));
        JSONObject event = jsonIn(msg);
        assertEquals("3", event.getString("server_id"));
        assertEquals("1.1", event.getString("game_version"));
        assertEquals("7", event.getString("role_level"));
        assertEquals("3", event.getString("role_vip_level"));
        // The previous VIP level is reported one below the submitted one: 3 gives "2".
        assertEquals("2", event.getString("role_before_vip_level"));
        assertEquals("r1", event.getString("role_id"));

        EventSubmitter.serverRoleDataSubmit(JsonParamsHelper.jsonToParams(vipRole));
        // The same role data sent as server role data logs a role_login event.
        assertTrue(last("GLog"), last("GLog").startsWith("pubGameDataEvent role_login"));
    }

    @Test
    public void paySuccessReportsOrderToChannel() {
        UnityPlayerActivity activity = start();
        // NO_WRAP keeps the Base64 on one line inside the JSON string; the payload carries the
        // order id P1 and isPay true, so the pay goes ahead.
        String extension = Base64.encodeToString("{\"pubsdkOrderId\":\"P1\",\"isPay\":true,\"msg\":\"\"}".getBytes(), Base64.NO_WRAP);
        activity.ClientToSDK("ReqPay", "{\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r1\",\"roleName\":\"Ann\","
                + "\"roleLevel\":\"7\",\"coinNum\":\"0\",\"FightPower\":\"900\",\"vip\":\"0\",\"RoleOcc\":\"2\",\"GuidName\":\"\","
                + "\"orderno\":\"C1\",\"price\":6,\"buyNum\":1,\"productId\":\"p1\",\"productName\":\"gem\",\"productDesc\":\"60 gems\","
                + "\"extension\":\"" + extension + "\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        ShadowLog.clear();
        PUBSDKPlatform.getInstance().onResult(19010, ""); // what the plug-in reports when the pay page succeeds
        // The success result is handled through work on the main looper, which must run before the
        // report can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The report carries the game's orderno C1, not the publisher order P1, with the price 6
        // as 6.0, the currency CNY and the server id 3.
        assertEquals("Juliang.payReport [true, C1, gem, p1, 3, 6.0, CNY, pub]", last("BstChannel"));
    }
}
