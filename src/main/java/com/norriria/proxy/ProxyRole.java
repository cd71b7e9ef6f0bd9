package com.norriria.proxy;

/**
 * 上报给归因渠道的角色信息
 */
public interface ProxyRole {
    String getServerId();
    String getServerName();
    String getRoleId();
    String getRoleName();
    String getRoleLevel();
    String getRoleBalance();
    String getPartyRoleId();
    String getRolePower();
    String getVipLevel();
    String getRoleGender();
    String getPartyName();
    String getProfessionId();
    String getProfession();
    String getFriendList();
    String getEventName();
}
