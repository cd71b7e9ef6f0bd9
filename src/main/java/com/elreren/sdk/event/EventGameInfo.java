/*
 * Holds one snapshot of a role's state for an analytics event, which EventSchemaConvertor turns
 * into a flat string map chosen by dataType. Numeric fields are boxed and start at zero, mapId
 * starts at "0", and the other text fields start null, so unset strings reach the map as null
 * values. Besides plain getters and setters, three derived getters compute the previous role
 * level, the previous VIP level and the time online from these fields.
 */
package com.elreren.sdk.event;

///事件游戏角色（用户）的基本信息（所有事件都会带上此部分角色信息）
public class EventGameInfo {

	/**
	 * Must hold one of EventSchemaConvertor's TYPE_ strings for conversion to produce a map; it is
	 * read there with equals, so leaving it null makes conversion throw.
	 */
	private String dataType; //事件类型，默认不赋值
	private String roleID;
	private String roleName;
	private Integer roleLevel=0;
	private String serverName;
	private Integer vip=0;
	private Long roleCreateTime=0L;
	private Long roleLevelUpTime=0L;
	private Long moneyGoldBalance=0L;
	private Integer serverID=0;//服务器ID
	private Long dataModifyTime=0L;
	private String gameVersion;//游戏版本号
	private String roleCombat;
	private String roleSex;
	private String roleOcc;
	private String mapId="0";
	private String loginType;
	private String eventName; //自定义数据的事件名，默认不赋值
	private String customData;//自定义数据的JSON字符串
	/**
	 * getOnlineTime compares enterGameTime and exitGameTime with System.currentTimeMillis, so both
	 * must be epoch milliseconds for the result to be a duration.
	 */
	private Long enterGameTime = 0L; //进入游戏的时间，默认为0
	private Long exitGameTime = 0L; //退出游戏的时间，默认为0

	public EventGameInfo(){}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public String getRoleID() {
		return roleID;
	}
	
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}
	
	public String getRoleName() {
		return roleName;
	}
	
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public Integer getRoleLevel() {
		return roleLevel;
	}
	
	/**
	 * Null is accepted here, but getBeforeRoleLevel then throws when it unboxes the value; the
	 * same holds for setVip with getBeforeVipLevel and for the two game-time setters with
	 * getOnlineTime.
	 */
	public void setRoleLevel(Integer roleLevel) {
		this.roleLevel = roleLevel;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public Integer getVip() {
		return vip;
	}
	
	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(Long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public Long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	public void setRoleLevelUpTime(Long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public Long getMoneyGoldBalance() {
		return moneyGoldBalance;
	}

	public void setMoneyGoldBalance(Long moneyGoldBalance) {
		this.moneyGoldBalance = moneyGoldBalance;
	}

	public Integer getServerID() {
		return serverID;
	}

	public void setServerID(Integer serverID) {
		this.serverID = serverID;
	}

	public Long getDataModifyTime() {
		return dataModifyTime;
	}

	public void setDataModifyTime(Long dataModifyTime) {
		this.dataModifyTime = dataModifyTime;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public String getRoleCombat() {
		return roleCombat;
	}

	public void setRoleCombat(String roleCombat) {
		this.roleCombat = roleCombat;
	}

	public String getRoleSex() {
		return roleSex;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public String getRoleOcc() {
		return roleOcc;
	}

	public void setRoleOcc(String roleOcc) {
		this.roleOcc = roleOcc;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public Long getEnterGameTime() {
		return enterGameTime;
	}

	public void setEnterGameTime(Long enterGameTime) {
		this.enterGameTime = enterGameTime;
	}

	public Long getExitGameTime() {
		return exitGameTime;
	}

	public void setExitGameTime(Long exitGameTime) {
		this.exitGameTime = exitGameTime;
	}

	/**
	 * Clamps at zero: level 5 gives 4, level 1 gives 0 and level 0 also gives 0.
	 */
	public Integer getBeforeRoleLevel(){
		if(roleLevel>0)
			return roleLevel-1;
		else
			return 0;
	}

	public Integer getBeforeVipLevel(){
		if(vip>0)
			return vip-1;
		else
			return 0;
	}

	/**
	 * Returns milliseconds. With enterGameTime 10000 and exitGameTime 70000 it gives 60000; if
	 * exitGameTime is not later than enterGameTime, including the default 0, the role counts as
	 * still online and the result is now minus enterGameTime. An unset enterGameTime gives 0.
	 */
	public Long getOnlineTime(){
		if(enterGameTime>0){
			if(exitGameTime>enterGameTime)
				return exitGameTime - enterGameTime;
			else
				return System.currentTimeMillis()-enterGameTime;
		}
		else
			return 0L;
	}
}
