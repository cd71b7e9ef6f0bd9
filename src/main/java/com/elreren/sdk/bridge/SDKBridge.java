/*
 * Receives requests from the game and forwards them to the NorriRiaManager singleton or the
 * real-name proxy, sending answers back to Unity as a callback type, a result code string and a
 * payload. Login, account switch, logout, pay-window, account center, real-name and
 * pay-environment requests are wrapped in a Runnable and posted to the main thread through
 * HandlerHelper, so they return at once and do their work later. doExit and doPay instead call the
 * manager directly on the caller's thread. The bridge keeps no state besides its single instance.
 */
package com.elreren.sdk.bridge;

import com.norriria.usrcck.NorriRiaManager;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.elreren.sdk.define.SDKDefines;
import com.elreren.sdk.unity.UnityHelper;
import com.helper.handler.HandlerHelper;
import com.helper.log.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge from the game to NorriRiaManager. Most requests are posted to the main thread through
 * HandlerHelper, and results go back to the game through UnityHelper.
 */
public class SDKBridge {
    /**
     * Set only by getInstance and never reset in this class, so every caller after the first
     * shares one bridge.
     */
    private static SDKBridge _instance = null;

    /**
     * Creates the bridge on the first call and returns that same object on every later call.
     */
    public static SDKBridge getInstance(){
        if(_instance==null){
            _instance = new SDKBridge();
        }
        return _instance;
    }
    /**
     * Returns before the posted login request runs; this method itself sends nothing back to the
     * game.
     */
    public void doLogin(){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkShowLogin();
            }
        });
    }

    public void doSwitchLogin(){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkChangeAccount();
            }
        });
    }

    /**
     * Posts the same SdkChangeAccount call as doSwitchLogin, so on this side the two requests
     * behave alike.
     */
    public void doShowHistoryUsers(){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkChangeAccount();
            }
        });
    }

    public void closePayWindow(){
        // Logs on the calling thread, then posts the close request to the main thread.
        LogHelper.LogError("invoke  closePayWindow");
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkClosePayWindow();
            }
        });
    }

    public void doLogout() {
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkLogout();
            }
        });
    }

    public void showAccountCenter(){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkShowAccountCenter();
            }
        });
    }

    //实名认证
    public void doRealNameAuthority(final String name,final String idcord){
        // name and idcord are final so the anonymous Runnable and listener can capture them; both
        // are handed to the proxy unchanged.
        LogHelper.LogError("doRealNameAuthority");
        // The anti-addiction check of the current user; the game gets RealNameCallback with the result.
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                com.valvalin.RealNameProxy.doRealNameAuthority(name, idcord, new com.valvalin.define.OnResultListener() {
                    @Override
                    public void onResult(int code, String message) {
                        // Code 0 becomes Success and every other code becomes Fail, e.g. code 0
                        // sends RealNameCallback with "Success" and code 2 with "Fail"; the
                        // proxy's message is forwarded as the payload.
                        UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.RealNameCallback, (code == 0 ? SDKDefines.ResultCode.Success : SDKDefines.ResultCode.Fail).toString(), message);
                    }
                });
            }
        });
    }

    /**
     * Unlike most requests this is not posted: onBackPressed runs at once on whatever thread the
     * game calls from.
     */
    public void doExit(){
        LogHelper.LogError("发送给游戏退出");
        NorriRiaManager.getInstance().onBackPressed();
    }

    /**
     * Replies with PayDeviceEnvCallback carrying a JSON object that holds deviceEnv and echoes
     * back the SNID the game passed in.
     */
    public void doReqPayDeviceEnv(final String SNID){
        HandlerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    // deviceEnv is set from a string literal, so every reply carries the same
                    // value.
                    obj.put("deviceEnv","CPSDK.getDeviceEnv()");
                    // With org.json, putting a null value removes the key, so a null SNID leaves
                    // the reply holding only deviceEnv.
                    obj.put("SNID",SNID);
                } catch (JSONException e) {
                    // After a failed put the object keeps whatever was added before the failure
                    // and is still sent.
                    e.printStackTrace();
                }
                // The result code is Success on every path, including after a JSONException.
                UnityHelper.sendMsg2Unity(SDKDefines.CallbackType.PayDeviceEnvCallback ,SDKDefines.ResultCode.Success.toString() ,obj.toString());
            }
        });
    }

    /**
     * Parses the game's order JSON into role data and order info and opens the recharge screen,
     * all on the caller's thread without posting. Each field is read with getString, getDouble or
     * getInt, which throw when a key is absent or cannot be converted, so a single missing key
     * such as sign skips SdkShowRecharge entirely; the exception is only printed and no
     * PayCallback is sent from here.
     */
    public void doPay(String payJson){

        final GameRoleData gameRoleData = new GameRoleData();
        OrderInfo orderInfo = new OrderInfo();
        try {
            JSONObject obj = new JSONObject(payJson);
            gameRoleData.setServerId(obj.getString("serverId"));
            gameRoleData.setServerName(obj.getString("serverName"));
            gameRoleData.setRoleId(obj.getString("roleId"));
            gameRoleData.setRoleName(obj.getString("roleName"));
            gameRoleData.setRoleLevel(obj.getString("roleLevel"));
            gameRoleData.setRoleBalance(obj.getString("coinNum"));
            // A fixed value, not taken from the JSON.
            gameRoleData.setPartyRoleId("5369");
            gameRoleData.setRolePower(obj.getString("FightPower"));
            gameRoleData.setVipLevel(obj.getString("vip"));
            // RoleOcc feeds gender, profession id and profession alike, so these three fields
            // always hold the same text.
            gameRoleData.setRoleGender(obj.getString("RoleOcc"));
            // An empty GuidName is replaced by a fixed placeholder text; a missing GuidName key
            // throws before this check is reached.
            gameRoleData.setPartyName(obj.getString("GuidName").isEmpty()?"无":obj.getString("GuidName"));
            gameRoleData.setProfessionId(obj.getString("RoleOcc"));
            gameRoleData.setProfession(obj.getString("RoleOcc"));
            // FriendList and EventName are constants sent with every order.
            gameRoleData.setFriendList("nil");
            gameRoleData.setEventName("4");

            orderInfo.setCpOrderID(obj.getString("orderno"));
            // getDouble and getInt also convert numeric strings, e.g. price "6" gives 6.0 and
            // buyNum "1" gives 1; a non-numeric value throws and aborts the order.
            orderInfo.setAmount(obj.getDouble("price"));
            orderInfo.setCount(obj.getInt("buyNum"));
            orderInfo.setGoodsID(obj.getString("productId"));
            orderInfo.setGoodsName(obj.getString("productName"));
            orderInfo.setGoodsDesc(obj.getString("productDesc"));
            orderInfo.setExtrasParams(obj.getString("extension"));
            LogHelper.LogError(obj.getDouble("price") + " price+");
             // timestamp and sign come straight from the game JSON and are passed beside the order
             // rather than inside it; the call is reached only when every read above succeeded.
             NorriRiaManager.getInstance().SdkShowRecharge(gameRoleData,orderInfo,obj.getString("timestamp"),obj.getString("sign"));
            } catch (Exception e) {
                // Catches Exception rather than only JSONException, so anything thrown by
                // SdkShowRecharge itself also ends here as a printed stack trace.
                e.printStackTrace();
            }

    }

    public void doPayByLASDK(GameRoleData data){
    }
}
