/*
 * Game-facing callbacks; NorriRiaManager calls the init, login, logout, recharge and
 * close-recharge-window methods from platform results and its own actions.
 */
package com.norriria.usrcck.units;

/**
 * NorriRiaManager 的结果回调，游戏壳（U8SdkProxy）实现全部方法
 */
public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    void sdk_login_success(String userId);

    /**
     * Failure methods receive the platform's result code and message unchanged.
     */
    void sdk_login_fail(int code, String message);

    void sdk_logout();

    void sdk_recharge_success(String result);

    void sdk_recharge_fail(int code, String message);

    void show_sdk_webview();

    void show_sdk_webview_width(int screen_width);

    void js_create_order_success_callback(String result);

    void close_sdk_rechargewindow();

    void hide_sdk_loginwindow();

    void show_float_view(String admin);

    void exit_app();

    void relogin();
}
