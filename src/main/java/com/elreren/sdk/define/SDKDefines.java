/*
 * Groups the string-valued enums used between the game and the bridge: result codes, request kinds
 * and callback kinds. Each constant stores a name equal to its identifier, toString returns that
 * stored name, and equalsName does a case-sensitive compare that yields false for null. Because
 * SDKBridge sends CallbackType values and ResultCode.toString() to Unity, the stored strings are
 * what the game receives; renaming a constant without changing its argument leaves the sent text
 * unchanged.
 */
package com.elreren.sdk.define;

public class SDKDefines {
    //结果代码
    public enum ResultCode {
        /**
         * Success and Fail are the only codes SDKBridge sends; Cancel and Unknown are not produced
         * there.
         */
        Success("Success"),
        Fail("Fail"),
        Cancel("Cancel"),
        Unknown("Unknown");

        private final String name;

        ResultCode(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName == null) ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    //请求类型
    public enum RequestOptType {
        ReqLogin("ReqLogin"),
        ReqLogout("ReqLogout"),
        ReqExit("ReqExit"),
        ReqPayDeviceEnv("ReqPayDeviceEnv"),
        ReqPay("ReqPay"),

        ReqSwitchLogin("ReqSwitchLogin"),
        ReqShowAccountCenter("ReqShowAccountCenter"),
        ReqSubmitExtraData("ReqSubmitExtraData"),
        ReqClosePayWindow("ReqClosePayWindow"),
        ReqShowHistoryUsers("ReqShowHistoryUsers"),
        ReqShowRealName("ReqShowRealName");

        private final String name;

        RequestOptType(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName == null) ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }

    //回调对象
    public enum CallbackType {
        InitCallback("InitCallback"),
        LoginCallback("LoginCallback"),
        LogoutCallback("LogoutCallback"),
        SwitchAccountCallback("SwitchAccountCallback"),
        ExitCallback("ExitCallback"),
        PayDeviceEnvCallback("PayDeviceEnvCallback"),
        PayCallback("PayCallback"),
        ServersUrlCallback("ServersUrlCallback"),
        NoticeCallback("NoticeCallback"),
        /**
         * doRealNameAuthority reports with this type, using the proxy's message as payload.
         */
        RealNameCallback("RealNameCallback");

        private final String name;

        CallbackType(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName == null) ? false : name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }
}
