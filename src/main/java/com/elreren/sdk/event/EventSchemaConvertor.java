/*
 * Turns an EventGameInfo into the string map expected for one analytics event type. ToSdkSchema
 * picks a builder by comparing dataType with the TYPE_ constants; each builder either creates a
 * new HashMap or clears and reuses the map the caller passed, then fills it with the shared server
 * keys and, for role events, role keys. Numbers become text through concatenation with an empty
 * string, values this game lacks are sent as the constant "0", and a supplied map is itself
 * returned, so its earlier contents are lost.
 */
package com.elreren.sdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The TYPE_ strings are the dataType values ToSdkSchema understands; they are compared exactly, so
 * callers must pass these texts as written.
 */
public class EventSchemaConvertor {
    //选服
    public final static String TYPE_SELECT_SERVER = "select_server";
    //登录（进入游戏角色）
    public final static String TYPE_ENTER_GAME = "role_login";
    //创建角色
    public final static String TYPE_CREATE_ROLE = "create_role";
    //升级
    public final static String TYPE_LEVEL_UP = "level_up";
    //Vip升级
    public final static String TYPE_VIP_LEVELUP = "vip_level_up";
    //购买
    public final static String TYPE_BUY_ITEM = "buy_item";
    //离开（退出游戏角色）
    public final static String TYPE_EXIT_GAME = "role_logout";
    //自定义事件
    public final static String TYPE_CUSTOM = "custom";


    /**
     * Calls getDataType().equals, so dataType must be set; a null type throws
     * NullPointerException. Any unlisted type, including TYPE_BUY_ITEM and TYPE_CUSTOM, returns
     * null and leaves customMap untouched.
     */
    public static Map<String,String> ToSdkSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        if(eventGameInfo.getDataType().equals(TYPE_SELECT_SERVER)){
            return ToSelectServerSchema(eventGameInfo,customMap);
        }
        else if(eventGameInfo.getDataType().equals(TYPE_EXIT_GAME)){
            return ToExitGameSchema(eventGameInfo,customMap);
        }
        else if(eventGameInfo.getDataType().equals(TYPE_ENTER_GAME)){
            return ToEnterGameSchema(eventGameInfo,customMap);
        }
        else if(eventGameInfo.getDataType().equals(TYPE_CREATE_ROLE)){
            return ToCreateRoleSchema(eventGameInfo,customMap);
        }
        else if(eventGameInfo.getDataType().equals(TYPE_LEVEL_UP)){
            return ToLevelUpSchema(eventGameInfo,customMap);
        }
        else if(eventGameInfo.getDataType().equals(TYPE_VIP_LEVELUP)){
            return ToVipLevelUpSchema(eventGameInfo,customMap);
        }
        else
            return null;
    }

    private static Map<String,String> ToSelectServerSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        // A given customMap is cleared and refilled in place, so keys from an earlier event such
        // as role_id do not remain; the returned map is then that same object.
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();

        // An Integer joined with "" gives text such as "0" for the default ID, while a null ID
        // would give "null"; server_name and game_version may be null values, which HashMap
        // stores.
        eventMap.put("server_id", eventGameInfo.getServerID() + "");
        eventMap.put("server_name", eventGameInfo.getServerName());
        eventMap.put("game_version", eventGameInfo.getGameVersion());
        return eventMap;
    }

    /**
     * Exit carries the full role snapshot plus the balance and time online.
     */
    private static Map<String,String> ToExitGameSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();
        eventMap.put("server_id", eventGameInfo.getServerID() + "");
        eventMap.put("server_name", eventGameInfo.getServerName());
        eventMap.put("game_version", eventGameInfo.getGameVersion());

        eventMap.put("role_id", eventGameInfo.getRoleID());
        eventMap.put("role_name", eventGameInfo.getRoleName());
        eventMap.put("role_sex", eventGameInfo.getRoleSex());
        eventMap.put("role_prof", eventGameInfo.getRoleOcc());
        eventMap.put("role_level", eventGameInfo.getRoleLevel() + "");
        eventMap.put("role_vip_level", eventGameInfo.getVip() + "");
        // Reborn level, bound money and gold have no field in EventGameInfo, so they are sent as
        // the constant "0".
        eventMap.put("role_reborn_level", "0");//转生没有
        eventMap.put("role_combat", eventGameInfo.getRoleCombat());
        eventMap.put("map_id", eventGameInfo.getMapId());
        // Only moneyGoldBalance from EventGameInfo goes out, under the key money_balance.
        eventMap.put("money_balance", eventGameInfo.getMoneyGoldBalance() + "");
        eventMap.put("bmoney_balance", "0");//无绑银
        eventMap.put("gold_balance", "0");//无金币
        // getOnlineTime is in milliseconds and integer division turns it into whole seconds,
        // truncating: 65500 ms becomes "65".
        eventMap.put("online_time", (eventGameInfo.getOnlineTime() / 1000) + "");
        return eventMap;
    }

    /**
     * Entering the game sends the role snapshot without balance or time online.
     */
    private static Map<String,String> ToEnterGameSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();
        eventMap.put("server_id", eventGameInfo.getServerID() + "");
        eventMap.put("server_name", eventGameInfo.getServerName());
        eventMap.put("game_version", eventGameInfo.getGameVersion());

        eventMap.put("role_id", eventGameInfo.getRoleID());
        eventMap.put("role_name", eventGameInfo.getRoleName());
        eventMap.put("role_sex", eventGameInfo.getRoleSex());
        eventMap.put("role_prof", eventGameInfo.getRoleOcc());
        eventMap.put("role_level", eventGameInfo.getRoleLevel() + "");
        eventMap.put("role_vip_level", eventGameInfo.getVip() + "");
        eventMap.put("role_reborn_level", "0");//转生没有
        eventMap.put("role_combat", eventGameInfo.getRoleCombat());
        eventMap.put("map_id", eventGameInfo.getMapId());
        return eventMap;
    }

    /**
     * Role creation sends identity, profession and map only, with no level, VIP or combat keys.
     */
    private static Map<String,String> ToCreateRoleSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();
        eventMap.put("server_id", eventGameInfo.getServerID() + "");
        eventMap.put("server_name", eventGameInfo.getServerName());
        eventMap.put("game_version", eventGameInfo.getGameVersion());

        eventMap.put("role_id", eventGameInfo.getRoleID());
        eventMap.put("role_name", eventGameInfo.getRoleName());
        eventMap.put("role_sex", eventGameInfo.getRoleSex());
        eventMap.put("role_prof", eventGameInfo.getRoleOcc());
        eventMap.put("map_id", eventGameInfo.getMapId());
        return eventMap;
    }

    /**
     * Level-up adds the previous level and previous reborn level to the role keys.
     */
    private static Map<String,String> ToLevelUpSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();
        eventMap.put("server_id", eventGameInfo.getServerID() + "");
        eventMap.put("server_name", eventGameInfo.getServerName());
        eventMap.put("game_version", eventGameInfo.getGameVersion());

        eventMap.put("role_id", eventGameInfo.getRoleID());
        eventMap.put("role_name", eventGameInfo.getRoleName());
        eventMap.put("role_sex", eventGameInfo.getRoleSex());
        eventMap.put("role_prof", eventGameInfo.getRoleOcc());
        eventMap.put("role_level", eventGameInfo.getRoleLevel() + "");
        // Computed here as level minus one rather than through getBeforeRoleLevel, so level 5
        // gives "4" and level 0 gives "-1".
        eventMap.put("role_before_level", (eventGameInfo.getRoleLevel() - 1) + "");
        eventMap.put("role_vip_level", eventGameInfo.getVip() + "");
        eventMap.put("role_reborn_level", "0");//转生没有
        eventMap.put("role_before_reborn_level", "0");//转生没有
        eventMap.put("role_combat", eventGameInfo.getRoleCombat());
        eventMap.put("map_id", eventGameInfo.getMapId());
        return eventMap;
    }

    /**
     * VIP level-up adds the previous VIP level to the role keys.
     */
    private static Map<String,String> ToVipLevelUpSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();
        eventMap.put("server_id", eventGameInfo.getServerID() + "");
        eventMap.put("server_name", eventGameInfo.getServerName());
        eventMap.put("game_version", eventGameInfo.getGameVersion());

        eventMap.put("role_id", eventGameInfo.getRoleID());
        eventMap.put("role_name", eventGameInfo.getRoleName());
        eventMap.put("role_sex", eventGameInfo.getRoleSex());
        eventMap.put("role_prof", eventGameInfo.getRoleOcc());
        eventMap.put("role_level", eventGameInfo.getRoleLevel() + "");
        eventMap.put("role_vip_level", eventGameInfo.getVip() + "");
        // Uses getBeforeVipLevel, which clamps at zero: VIP 3 gives "2" and VIP 0 gives "0".
        eventMap.put("role_before_vip_level", eventGameInfo.getBeforeVipLevel() + "");
        eventMap.put("role_reborn_level", "0");//转生没有
        eventMap.put("role_combat", eventGameInfo.getRoleCombat());
        eventMap.put("map_id", eventGameInfo.getMapId());
        return eventMap;
    }

    private static Map<String,String> ToBuyItemSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();


        return eventMap;
    }

    private static Map<String,String> ToCustomSchema(EventGameInfo eventGameInfo, Map<String,String> customMap){
        Map<String,String> eventMap = customMap;
        if(eventMap==null)
            eventMap = new HashMap<String,String>();
        else
            eventMap.clear();


        return eventMap;
    }
}
