/*
 * Turns game-side key/value parameters into analytics uploads along two paths. Role lifecycle
 * events (create, enter, level up, exit) build a new GameRoleData on each call, fill defaults for
 * an empty balance, VIP level or guild name, tag it with a numeric event-name string and hand it
 * straight to the manager's role upload. Server selection, VIP level-up, role login, purchase and
 * custom events instead overwrite fields on one lazily created EventGameInfo shared by all of
 * them. submitExtraData then converts that object to a string map and logs it under its data type.
 * Because the object is reused, any field the current event does not set keeps whatever an earlier
 * event wrote.
 */
package com.elreren.sdk.event;

import com.norriria.usrcck.NorriRiaManager;
import com.norriria.usrcck.model.GameRoleData;
import com.helper.log.LogHelper;
import com.helper.params.ParamsContainer;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds tracking events from ParamsContainer values. Role events send a fresh GameRoleData to
 * NorriRiaManager; the others fill one shared EventGameInfo and pass it to submitExtraData.
 */
public class EventSubmitter {
	
	/**
	 * Single instance shared by every EventGameInfo-based event; it is never reset, so it holds
	 * the latest value written to each field across calls.
	 */
	private static EventGameInfo _userExtraData;

	/**
	 * Creates the shared object on first use and returns the same one afterwards, so callers
	 * mutate it in place rather than receiving a copy.
	 */
	public static EventGameInfo getUserExtraData() {
		if(_userExtraData == null ){
			_userExtraData = new EventGameInfo();
		}
		return _userExtraData;
	}
	
	/**
	 * Sets only the data type, server and version fields, so role fields left by an earlier
	 * role_login or buy_item call are sent again with this event.
	 */
	public static void loginDataSubmit(ParamsContainer params){		
		EventGameInfo eventData = getUserExtraData();
		
		eventData.setDataType("select_server");
		// Integer.valueOf throws NumberFormatException for an empty or non-numeric serverno, which
		// ends the method before anything is submitted.
		eventData.setServerID(Integer.valueOf(params.getString("serverno")));
		eventData.setServerName(params.getString("server_name"));
		eventData.setGameVersion(params.getString("gameVersion"));
		// The timestamp is milliseconds since the epoch, taken just before submission.
		eventData.setDataModifyTime(System.currentTimeMillis());
		
		submitExtraData(eventData);
	}
	
	public static void exitGameEvent(ParamsContainer params){
		// A fresh object is built on each call, so nothing carries over between role events,
		// unlike the EventGameInfo path.
		GameRoleData roleData = new GameRoleData();
		
		roleData.setRoleId(params.getString("role_id"));
		roleData.setRoleName(params.getString("role_name"));
		roleData.setRoleLevel(params.getString("role_level"));
		roleData.setServerId(params.getString("serverno"));
		roleData.setServerName(params.getString("server_name"));
		// An empty balance becomes the string "0"; any other value is passed through as text
		// without parsing, so "abc" would be sent unchanged.
		roleData.setRoleBalance(!params.getString("role_gamegold_balance").isEmpty() ? params.getString("role_gamegold_balance") : "0");
		// The same roleGuidName value fills both the party role id and the party name below,
		// falling back to the placeholder 无 when it is empty.
		roleData.setPartyRoleId(!params.getString("roleGuidName").isEmpty() ? params.getString("roleGuidName") : "无");
		roleData.setRolePower(params.getString("fightPower"));
		roleData.setVipLevel(!params.getString("role_vip_level").isEmpty() ? params.getString("role_vip_level") : "0");
		roleData.setRoleGender(params.getString("roleSex"));
		roleData.setPartyName(!params.getString("roleGuidName").isEmpty() ? params.getString("roleGuidName") : "无");
		// roleOcc likewise fills both the profession id and the profession.
		roleData.setProfessionId(params.getString("roleOcc"));
		roleData.setProfession(params.getString("roleOcc"));
		roleData.setFriendList("[]");
		// This literal is what separates exit ("5") from create ("2"), enter ("1") and level-up
		// ("3"); their bodies otherwise match, except that create ignores roleGuidName.
		roleData.setEventName("5");
		
		NorriRiaManager.getInstance().SdkUploadGameRoleInfo(roleData);
	}
	
	public static void createRoleDataSubmit(ParamsContainer params){
		GameRoleData roleData = new GameRoleData();
		
		roleData.setRoleId(params.getString("role_id"));
		roleData.setRoleName(params.getString("role_name"));
		roleData.setRoleLevel(params.getString("role_level"));
		roleData.setServerId(params.getString("serverno"));
		roleData.setServerName(params.getString("server_name"));
		roleData.setRoleBalance(!params.getString("role_gamegold_balance").isEmpty() ? params.getString("role_gamegold_balance") : "0");
		// A newly created role is always sent with the 无 placeholder for party id and party name,
		// whatever roleGuidName holds.
		roleData.setPartyRoleId("无");
		roleData.setRolePower(params.getString("fightPower"));
		roleData.setVipLevel(!params.getString("role_vip_level").isEmpty() ? params.getString("role_vip_level") : "0");
		roleData.setRoleGender(params.getString("roleSex"));
		roleData.setPartyName("无");
		roleData.setProfessionId(params.getString("roleOcc"));
		roleData.setProfession(params.getString("roleOcc"));
		roleData.setFriendList("[]");
		roleData.setEventName("2");
		
		NorriRiaManager.getInstance().SdkUploadGameRoleInfo(roleData);
	}
	
	public static void enterGameDataSubmit(ParamsContainer params){
		GameRoleData roleData = new GameRoleData();
		
		roleData.setRoleId(params.getString("role_id"));
		roleData.setRoleName(params.getString("role_name"));
		roleData.setRoleLevel(params.getString("role_level"));
		roleData.setServerId(params.getString("serverno"));
		roleData.setServerName(params.getString("server_name"));
		roleData.setRoleBalance(!params.getString("role_gamegold_balance").isEmpty() ? params.getString("role_gamegold_balance") : "0");
		roleData.setPartyRoleId(!params.getString("roleGuidName").isEmpty() ? params.getString("roleGuidName") : "无");
		roleData.setRolePower(params.getString("fightPower"));
		roleData.setVipLevel(!params.getString("role_vip_level").isEmpty() ? params.getString("role_vip_level") : "0");
		roleData.setRoleGender(params.getString("roleSex"));
		roleData.setPartyName(!params.getString("roleGuidName").isEmpty() ? params.getString("roleGuidName") : "无");
		roleData.setProfessionId(params.getString("roleOcc"));
		roleData.setProfession(params.getString("roleOcc"));
		roleData.setFriendList("[]");
		roleData.setEventName("1");
		
		NorriRiaManager.getInstance().SdkUploadGameRoleInfo(roleData);
	}
	
	public static void levelUpDataSubmit(ParamsContainer params){
		GameRoleData roleData = new GameRoleData();
		
		roleData.setRoleId(params.getString("role_id"));
		roleData.setRoleName(params.getString("role_name"));
		roleData.setRoleLevel(params.getString("role_level"));
		roleData.setServerId(params.getString("serverno"));
		roleData.setServerName(params.getString("server_name"));
		roleData.setRoleBalance(!params.getString("role_gamegold_balance").isEmpty() ? params.getString("role_gamegold_balance") : "0");
		roleData.setPartyRoleId(!params.getString("roleGuidName").isEmpty() ? params.getString("roleGuidName") : "无");
		roleData.setRolePower(params.getString("fightPower"));
		roleData.setVipLevel(!params.getString("role_vip_level").isEmpty() ? params.getString("role_vip_level") : "0");
		roleData.setRoleGender(params.getString("roleSex"));
		roleData.setPartyName(!params.getString("roleGuidName").isEmpty() ? params.getString("roleGuidName") : "无");
		roleData.setProfessionId(params.getString("roleOcc"));
		roleData.setProfession(params.getString("roleOcc"));
		roleData.setFriendList("[]");
		roleData.setEventName("3");
		
		NorriRiaManager.getInstance().SdkUploadGameRoleInfo(roleData);
	}
	
	public static void vipLevelUpDataSubmit(ParamsContainer params){
		// Fills the same fields as serverRoleDataSubmit and rechargeDataEvent; only the data type
		// string differs.
		EventGameInfo eventData = getUserExtraData();		
		
		eventData.setDataType("vip_level_up");
		eventData.setRoleID(params.getString("role_id"));
		eventData.setRoleName(params.getString("role_name"));
		// role_level, role_creat_time and serverno are parsed without an empty check, so each must
		// be numeric or a NumberFormatException stops the event.
		eventData.setRoleLevel(Integer.valueOf(params.getString("role_level")));
		eventData.setRoleCreateTime(Long.valueOf(params.getString("role_creat_time")));
		// Optional numeric fields map empty text to 0: role_upgrade_time "" gives 0, while "12345"
		// gives 12345L.
		eventData.setRoleLevelUpTime(params.getString("role_upgrade_time").isEmpty() ? 0 : Long.valueOf(params.getString("role_upgrade_time")));
		// Here the balance is parsed to a long, unlike the role events, which keep it as text:
		// "250" gives 250L and "" gives 0.
		eventData.setMoneyGoldBalance(!params.getString("role_gamegold_balance").isEmpty() ? Long.valueOf(params.getString("role_gamegold_balance")) : 0);
		eventData.setServerID(Integer.valueOf(params.getString("serverno")));
		eventData.setServerName(params.getString("server_name"));
		// A VIP level of "" yields 0, and "3" yields 3.
		eventData.setVip(params.getString("role_vip_level").isEmpty() ? 0 : Integer.valueOf(params.getString("role_vip_level")));
		eventData.setGameVersion(params.getString("gameVersion"));
		eventData.setRoleCombat(params.getString("roleCombat"));
		eventData.setRoleSex(params.getString("roleSex"));
		eventData.setRoleOcc(params.getString("roleOcc"));
		eventData.setMapId(params.getString("mapId"));
		eventData.setLoginType(params.getString("loginType"));
		eventData.setDataModifyTime(System.currentTimeMillis());
		
		submitExtraData(eventData);
	}
	
	public static void serverRoleDataSubmit(ParamsContainer params) {
		EventGameInfo eventData = getUserExtraData();		
		
		eventData.setDataType("role_login");
		eventData.setRoleID(params.getString("role_id"));
		eventData.setRoleName(params.getString("role_name"));
		eventData.setRoleLevel(Integer.valueOf(params.getString("role_level")));
		eventData.setRoleCreateTime(Long.valueOf(params.getString("role_creat_time")));
		eventData.setRoleLevelUpTime(params.getString("role_upgrade_time").isEmpty() ? 0 : Long.valueOf(params.getString("role_upgrade_time")));
		eventData.setMoneyGoldBalance(!params.getString("role_gamegold_balance").isEmpty() ? Long.valueOf(params.getString("role_gamegold_balance")) : 0);
		eventData.setServerID(Integer.valueOf(params.getString("serverno")));
		eventData.setServerName(params.getString("server_name"));
		eventData.setVip(params.getString("role_vip_level").isEmpty() ? 0 : Integer.valueOf(params.getString("role_vip_level")));
		eventData.setGameVersion(params.getString("gameVersion"));
		eventData.setRoleCombat(params.getString("roleCombat"));
		eventData.setRoleSex(params.getString("roleSex"));
		eventData.setRoleOcc(params.getString("roleOcc"));
		eventData.setMapId(params.getString("mapId"));
		eventData.setLoginType(params.getString("loginType"));
		eventData.setDataModifyTime(System.currentTimeMillis());
		
		submitExtraData(eventData);
	}

	public static void rechargeDataEvent(ParamsContainer params){
		EventGameInfo eventData = getUserExtraData();		
		
		// The data type also becomes the event name passed to onEventLog in submitExtraData.
		eventData.setDataType("buy_item");
		eventData.setRoleID(params.getString("role_id"));
		eventData.setRoleName(params.getString("role_name"));
		eventData.setRoleLevel(Integer.valueOf(params.getString("role_level")));
		eventData.setRoleCreateTime(Long.valueOf(params.getString("role_creat_time")));
		eventData.setRoleLevelUpTime(params.getString("role_upgrade_time").isEmpty() ? 0 : Long.valueOf(params.getString("role_upgrade_time")));
		eventData.setMoneyGoldBalance(!params.getString("role_gamegold_balance").isEmpty() ? Long.valueOf(params.getString("role_gamegold_balance")) : 0);
		eventData.setServerID(Integer.valueOf(params.getString("serverno")));
		eventData.setServerName(params.getString("server_name"));
		eventData.setVip(params.getString("role_vip_level").isEmpty() ? 0 : Integer.valueOf(params.getString("role_vip_level")));
		eventData.setGameVersion(params.getString("gameVersion"));
		eventData.setRoleCombat(params.getString("roleCombat"));
		eventData.setRoleSex(params.getString("roleSex"));
		eventData.setRoleOcc(params.getString("roleOcc"));
		eventData.setMapId(params.getString("mapId"));
		eventData.setLoginType(params.getString("loginType"));
		eventData.setDataModifyTime(System.currentTimeMillis());
		
		submitExtraData(eventData);
	}
	
	public static void userRegisterDataSubmit(ParamsContainer params){
		
	}
	
	public static void tutorialDataSubmit(ParamsContainer params){
		
	}
	
	public static void resTransStartEvent(ParamsContainer params){
		
	}
	
	public static void resTransEndEvent(ParamsContainer params){
		
	}
	
	public static void resDownLoadStartEvent(ParamsContainer params){
		
	}
	
	public static void resDownLoadEndEvent(ParamsContainer params){
		
	}
	
	public static void customEvent(ParamsContainer params){
		
	}
	
	public static void setCustomData(String data, ParamsContainer params){
		// Custom events reuse the shared object, so role and server fields from earlier events
		// travel with the custom payload.
		EventGameInfo eventData = getUserExtraData();
		
		eventData.setDataType("custom");
		// The event name comes from the custom_event parameter, while the payload is the separate
		// data argument, stored as given.
		eventData.setEventName(params.getString("custom_event"));
		eventData.setCustomData(data);
		eventData.setDataModifyTime(System.currentTimeMillis());
		
		submitExtraData(eventData);
		
		// This runs only after submitExtraData returns, so an exception during conversion or
		// upload skips the log line.
		LogHelper.Log("setCustomData:" + data);
	}
	
	/**
	 * Converts the event through EventSchemaConvertor, with null as the second argument, and
	 * forwards it to the manager keyed by its data type; a null map from the converter means
	 * nothing is logged. The entries are copied into a HashMap<String,Object> because fastjson's
	 * JSONObject constructor takes a map with Object values.
	 */
	private static void submitExtraData(EventGameInfo extraData){
		Map<String,String> eventMap = EventSchemaConvertor.ToSdkSchema(extraData, null);
		if(eventMap != null)
			NorriRiaManager.getInstance().onEventLog(extraData.getDataType(), new JSONObject(new HashMap<String,Object>(eventMap)));
	}
}
