/*
 * Opens the SDK's login and registration web pages and reports finished logins to the game. Each
 * page method gets a URL from IwgameUserManager.buildLoginUrl, using one of that class's
 * targetPage constants. It hands the URL to toSide, which on the activity's UI thread puts it in
 * an Intent and calls IWSDK.invokeActivitySide. switchLogin picks a page from the logout state and
 * the stored last user. LoginSucc passes login data to IWSDK's dispatcher callback with code 1,
 * after a play-time check on the real-name fields.
 */
package com.plugin.gnpub.lvlogin;

import android.app.Activity;
import android.content.Intent;

import com.selmedor.notice.NoticeHelper;
import com.helper.log.LogHelper;
import com.iwgame.pubsdk.plugin.PUBUser;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.IWSDK;
import com.plugin.gnpub.base.callback.XDispatcherCallback;
import com.plugin.gnpub.model.LVANUserParams;

public class LoginManager {

    public static LoginManager instance;

    /**
     * Double-checked lazy creation: the lock is only taken while instance is still null.
     */
    public static LoginManager getInstance() {
        if (null == instance) {
            synchronized (LoginManager.class) {
                if (null == instance) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the normal login page.
     */
    public void login() {
        ptNormalLogin();//普通登录界面
    }

    /**
     * 账号切换
     */
    public void switchLogin() {
        LVANUserParams lvanUserParams = IwgameUserManager.getLastLoginBean(IWSDK.getInstance()
                .getActivity());
        // There are three cases. After a logout reported by PUBUser, the SwitchAccount page opens.
        // Otherwise a stored last user leads to GameSwitchAccount, and no stored user leads to the
        // normal login page.
        if (PUBUser.getInstance().isUserLogout()) {
            ptSwitchAccount();//游戏给出的跳转页面
        } else {
            if (lvanUserParams != null) {
                ptGameSwitchAccount();
            } else {
                ptNormalLogin();//普通登录界面
            }
        }
    }

    /**
     * 一般登录
     */
    public void ptNormalLogin() {
        // Every pt method below follows this pattern: build a URL with its own targetPage constant
        // and pass it to toSide.
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.NormalLogin);
        toSide(url);
    }

    /**
     * 错误登录
     */
    public void ptErrorLogin() {
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.ErrorLogin);
        toSide(url);
    }

    /**
     * 手机号登录(?)
     */
    public void ptMobileLogin() {
        LogHelper.LogDebug("SDKPlugin: Login -- ptMobileLogin");
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.MobileLogin);
        toSide(url);
    }

    /**
     * 邮箱登录(?)
     */
    public void ptEmailLogin() {
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.EmailLogin);
        toSide(url);
    }

    /**
     * 自定义登录(?)
     */
    public void ptCustomLogin() {
        LogHelper.LogDebug("SDKPlugin: Login -- ptCustomLogin");
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.CustomLogin);
        toSide(url);
    }

    /**
     * 手机号注册(?)
     */
    public void ptMobileReg() {
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.MobileReg);
        toSide(url);
    }

    /**
     * 邮箱注册(?)
     */
    public void ptEmailReg() {
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.EmailReg);
        toSide(url);
    }

    /**
     * 自定义注册(?)
     */
    public void ptCustomReg() {
        // CustomReg has the same value as NormalLogin, so this opens the same page as
        // ptNormalLogin.
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.CustomReg);
        toSide(url);
    }

    /**
     * 账号切换
     */
    public void ptSwitchAccount() {
        LogHelper.LogDebug("SDKPlugin: Login -- ptSwitchAccount");
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.SwitchAccount);
        toSide(url);
    }


    /**
     * 切换账号
     */
    public void ptGameSwitchAccount() {
        LogHelper.LogDebug("SDKPlugin: Login -- ptGameSwitchAccount");
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.GameSwitchAccount);
        toSide(url);
    }

    /**
     * 游客 绑定账号界面
     */
    public void ptGuestBind() {
        LogHelper.LogDebug("SDKPlugin: Login -- ptGuestBind");
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.GuestBind);
        toSide(url);
    }


    public void ptAtoAttr() {
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.AtoAttr);
        toSide(url);
    }

    /**
     * 密码重置界面
     */
    public void ptPasswordRest() {
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.PasswordRest);
        toSide(url);
    }

    /**
     * 实名注册
     */
    public void ptRealnameReg() {
        String url = IwgameUserManager.buildLoginUrl(IwgameUserManager.RealNameReg);
        toSide(url);
    }


    /**
     * Run after the dispatcher callback has received a successful login.
     */
    interface LoginCallback {
        void loginSucc();
    }

    /**
     * 用给定的url打开登录页面
     */

    public void toSide(final String targetUrl) {
        // Posts to the UI thread of IWSDK's activity, which must be set. There the URL is stored
        // under TAG_URL, and invokeActivitySide opens the page with IWSDK's current callback.
        IWSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(IwgameUserManager.TAG_URL, targetUrl);
                IWSDK.getInstance().invokeActivitySide(IWSDK.getInstance().getActivity(), intent,
                        IWSDK.getInstance().getCallBack());
            }
        });
    }


    /**
     * data must hold isRealAuth, and also leftTime when isRealAuth is 1, because both are unboxed
     * to primitives. isRealAuth 1 with leftTime 0 shows the tip dialog and reports nothing.
     * isRealAuth 1 with leftTime 5 reports success. Any other isRealAuth, or a negative leftTime,
     * falls through to the final block, which also reports success.
     */
    public void LoginSucc(final Activity activity, final String data,
                          final LoginCallback loginCallback) {
        LogHelper.LogDebug("SDKPlugin: LoginSucc -- " + data);
        JSONObject obj = JSONObject.parseObject(data);
        int isRealAuth = obj.getInteger("isRealAuth");
        if (isRealAuth == 1) {
            LogHelper.LogDebug("SDKPlugin: LoginSucc -- isRealAuth == 1");
            long leftTime = obj.getLong("leftTime");
            if (leftTime == 0) {
                LogHelper.LogDebug("SDKPlugin: LoginSucc -- isRealAuth == 0");
                // Dialog text says today's play time is used up and asks the player to rest; the
                // button reads "Exit game" and the title "Friendly reminder".
                String content = "您今天的游玩时间已经到了，请及时休息";
                String btnOnDialog = "退出游戏";
                String title = "温馨提示";
                NoticeHelper.showTipsDialog(title, content, "", btnOnDialog, false, true);
                // Returning here keeps the login from reaching the dispatcher callback.
                return;
            } else if (leftTime > 0) {
                LogHelper.LogDebug("SDKPlugin: LoginSucc -- isRealAuth > 0");
                IWSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XDispatcherCallback callBack = IWSDK.getInstance().getCallBack();
                        if (callBack != null) {
                            LogHelper.LogDebug("SDKPlugin: LoginSucc -- callBack != null");
                            LogHelper
                                    .LogDebug("SDKPlugin: LoginSucc -- XConstants.RESULT_CODE_OK");
                            // Code 1 with the raw login JSON; loginCallback only runs when the
                            // dispatcher callback exists.
                            callBack.onFinished(1, data);
                            if (loginCallback != null) {
                                LogHelper
                                        .LogDebug("SDKPlugin: LoginSucc -- loginCallback != null"
                                        );
                                loginCallback.loginSucc();
                            }
                        }
                    }
                });
                return;
            }
        }
        LogHelper.LogDebug("SDKPlugin: LoginSucc -- XConstants.RESULT_CODE_OK");
        IWSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XDispatcherCallback callBack = IWSDK.getInstance().getCallBack();
                if (callBack != null) {
                    callBack.onFinished(1, data);
                    if (loginCallback != null) {
                        loginCallback.loginSucc();
                    }
                }
            }
        });
    }

    /**
     * Passes the token to the dispatcher callback with code 1 on the UI thread, skipping the
     * play-time check; nothing happens when no callback is set.
     */
    public void LoginSucc(final String token) {
        IWSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XDispatcherCallback callBack = IWSDK.getInstance().getCallBack();
                if (callBack != null) {
                    callBack.onFinished(1, token);
                }
            }
        });

    }


}
