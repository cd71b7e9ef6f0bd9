/*
 * Single-method callback giving login state, open id and a momo string.
 */
package com.norriria.usrcck.plugin;

/**
 * 渠道登录结果的回调
 */
public interface OnLoginCallback {
    void onLoginResult(boolean isLogin, String openId, String momo);
}
