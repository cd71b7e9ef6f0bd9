/*
 * Lists the game's data-reporting event kinds, each paired with a string identical to its constant
 * name. toString returns that stored string, and equalsName compares a received string against it,
 * returning false for null instead of throwing; the comparison is case-sensitive, so "data_login"
 * does not match DATA_LOGIN.
 */
package com.elreren.sdk.define;

///游戏约定数据类型
public enum EventDataType {
    DATA_USER_REGISTER("DATA_USER_REGISTER"),							//用户注册
    DATA_LOGIN("DATA_LOGIN"),					//用户登录
    DATA_CREATE_ROLE("DATA_CREATE_ROLE"),				//创建角色
    DATA_ENTER_GAME("DATA_ENTER_GAME"),					//进入游戏
    DATA_ROLE_LEVELUP("DATA_ROLE_LEVELUP"),				//角色升级
    DATA_TUTORIAL("DATA_TUTORIAL"),								//新手指导
    DATA_SERVER_ROLE_INFO("DATA_SERVER_ROLE_INFO"),					//服务器角色信息
    DATA_RECHARGE("DATA_RECHARGE"),						//充值
    DATA_RES_TRANS_START("DATA_RES_TRANS_START"),				//资源传输开始
    DATA_RES_TRANS_FINISHED("DATA_RES_TRANS_FINISHED"),			//资源传输结束
    DATA_RES_DOWNLOAD_START("DATA_RES_DOWNLOAD_START"),			//资源下载开始
    DATA_RES_DOWNLOAD_FINISHED("DATA_RES_DOWNLOAD_FINISHED"),		//资源下载结束
    DATA_EXIT_GAME("DATA_EXIT_GAME"),					//退出游戏
    DATA_VIP_LEVELUP("DATA_VIP_LEVELUP"),							   //Vip等级提升
    CUSTOM_EVENT("CUSTOM_EVENT");				//自定义数据

    private final String name;

    EventDataType(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        return (otherName == null) ? false : name.equals(otherName);
    }

    public String toString() {
        return this.name;
    }


}
