/*
 * Result codes reported for SDK initialization, login, logout, payment and account-switch
 * outcomes. The values are not contiguous, so compare against these constants and not against
 * numeric ranges.
 */
package com.plugin.gnpub.base;

public interface IWSDKResultConstants {

    /***sdk初始化成功****/
    public static final int IWSDK_INIT_SUCCESS = 19001;
    /***sdk初始化失败****/
    public static final int IWSDK_INIT_FAIL = 19002;
    /***sdk登录成功****/
    public static final int IWSDK_LOGIN_SUCCESS = 19004;
    /***sdk登录失败****/
    public static final int IWSDK_LOGIN_FAIL = 19005;
    /***sdk注销成功****/
    public static final int IWSDK_LOGOUT_SUCCESS = 19008;
    /***sdk支付成功****/
    public static final int IWSDK_PAY_SUCCESS = 19010;
    /***sdk支付失败****/
    public static final int IWSDK_PAY_FAIL = 19011;
    /***sdk切换账号成功****/
    public static final int IWSDK_SWITCH_ACCOUNT_SUCCESS = 19039;
}
