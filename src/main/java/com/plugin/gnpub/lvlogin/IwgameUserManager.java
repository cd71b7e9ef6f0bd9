/*
 * Connects the SDK's web login pages to the user accounts stored on the device. buildLoginUrl and
 * showUserInfo put configuration values, the language and a page name into page URLs; whether a
 * last user is stored decides the isNewDevice flag. saveData turns a login result from JSON into
 * an LVANUserParams. It makes that the SDK's current user and stores it through UserModelUtil.
 * getLocalLoginAccount, getLocalLoginAccountList and deleteLocalUser read stored users back out as
 * JSON-style strings, or remove them.
 */
package com.plugin.gnpub.lvlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.helper.log.LogHelper;
import com.helper.network.NetHelper;
import com.iwgame.cpsdk.base.SDKDevelopParams;
import com.iwgame.pubsdk.manager.PUBConfigManager;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.IWSDK;
import com.plugin.gnpub.base.IWSDKResultConstants;
import com.plugin.gnpub.base.callback.LogoutCallback;
import com.plugin.gnpub.lvlogin.user.UserModelUtil;
import com.plugin.gnpub.model.LVANUserParams;

import java.util.List;
import java.util.Locale;

public class IwgameUserManager {

    /**
     * These values go into the targetPage query parameter in buildLoginUrl. NormalLogin and
     * CustomReg share "accountService", so both open the same page.
     */
    public static String NormalLogin = "accountService";
    public static String ErrorLogin = "ptErrorLogin";
    public static String MobileReg = "ptMobileReg";
    public static String EmailReg = "ptEmailReg";
    public static String CustomReg = "accountService";

    public static String SwitchAccount = "ptSwitchAccount";//账号切换页面
    public static String GameSwitchAccount = "ptGameSwitchAccount";
    public static String EmailLogin = "ptEmailLogin";
    public static String MobileLogin = "ptMobileLogin";
    public static String CustomLogin = "ptCustomLogin";
    public static String EmptyPage = "ptEmpty";
    public static String GuestBind = "ptGuestBind";

    public static String AtoAttr = "ptAtoAttr";
    //用户密码重置
    public static String PasswordRest = "ptPasswordRest";
    //实名认证注册界面
    public static String RealNameReg = "certification";

    private static final String LAST_FLAG = "last.flag";
    private static final String STORE_FLAG = "iwstore.sp";
    /**
     * Intent extra key that carries the page URL; both LoginManager.toSide and showUserInfo put
     * the URL under it.
     */
    public static final String TAG_URL = "tagUrl";
    public static String TAG = "ActivitySideManager";


    public static void loginWithPub(LVANUserParams user) {
    }


    /**
     * Builds the login page URL from the pub_user_url and pub_server_url settings, the project,
     * subgame and channel ids from PUBConfigManager, the language from getLanguageEnv, and ptLogin
     * as targetPage. isNewDevice is "1" only when no last user is stored. For example, ptLogin
     * "ptMobileLogin" ends the URL with "&targetPage=ptMobileLogin".
     */
    public static String buildLoginUrl(String ptLogin) {
        String pubUrl = SDKDevelopParams.getInstance().getStringTargetInfo("pub_user_url");
        String pubServerUrl = SDKDevelopParams.getInstance().getStringTargetInfo("pub_server_url");
        return new StringBuilder().append(pubUrl).append("/pub?")
                .append("encryption=0&android=1&sdkServer=").append(pubServerUrl)
                .append("&dlang=").append(getLanguageEnv()).append("&projectId=")
                .append(PUBConfigManager.getInstance().getProjectId())
                .append("&subgameId=").append(PUBConfigManager.getInstance().getSubgameId())
                .append("&channelId=").append(PUBConfigManager.getInstance().getChannelId())
                .append("&isNewDevice=")
                .append(getLastLoginBean(IWSDK.getInstance().getActivity()) == null ? "1" : "0")
                .append("&targetPage=").append(ptLogin)
                .toString();
    }

    /**
     * Any "zh" locale becomes "TW" when the country is tw and "CN" otherwise. Other languages pass
     * through as the locale's language code, so zh_TW gives "TW", zh_CN gives "CN" and en_US gives
     * "en".
     */
    public static String getLanguageEnv(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();

        if ("zh".equals(language)) {
            if ("com".equals(country)) {
                language = "CN";
            } else if ("tw".equals(country)) {
                language = "TW";
            }else{
                language = "CN";
            }
        }

        return language;
    }


    /**
     * Parses the login JSON, copies the fields below into a new LVANUserParams, makes it the SDK's
     * current user and stores it; the result is what UserModelUtil.saveLvanUser returns. The keys
     * read here are the same ones getLocalLoginAccount writes.
     */
    public static boolean saveData(Activity activity, String user, boolean isSaveLocal,
                                   boolean isLvanNetWork) {
        LogHelper.LogDebug("SDKPlugin: saveData " + user);
        JSONObject obj = JSONObject.parseObject(user);

        LVANUserParams loginBean = new LVANUserParams();
        loginBean.setPubsdkAccountId(obj.getInteger("pubAccountId"));
        loginBean.setPubsdkAccountName(obj.getString("pubAccountName"));
        loginBean.setLeftTime(obj.getLong("leftTime"));
        loginBean.setRealAuthResult(obj.getInteger("isRealAuth"));
        loginBean.setNewUser(obj.getBoolean("isNewUser"));
        loginBean.setPubsdkToken(obj.getString("pubToken"));
        loginBean.setSetPw(obj.getBoolean("isSetPw"));
        loginBean.setBind(obj.getBoolean("isBind"));
        loginBean.setBindMobile(obj.getString("bindMobile"));
        loginBean.setLoginType(obj.getString("loginType"));

        // The current user is replaced before saving, so it changes even when saving returns
        // false.
        IWSDK.getInstance().setLvanUserParams(loginBean);

        return UserModelUtil.saveLvanUser(loginBean);
    }

    /**
     * Same as the four-argument form with isLvanNetWork set to false.
     */
    public static boolean saveData(Activity activity, String user, boolean isSaveLocal) {
        return saveData(activity, user, isSaveLocal, false);
    }

    public static String getLocalLoginAccount(Activity activity) {
        // With no last user (fresh install, or every stored user deleted) the page gets "{}".
        LVANUserParams userBean = UserModelUtil.getLastLvanUserInfo();
        if (userBean == null) {
            return "{}";
        }

        // Writes the same keys that saveData reads, so this string can be passed back into
        // saveData.
        JSONObject jobj = new JSONObject();
        jobj.put("pubToken", userBean.getPubsdkToken());
        jobj.put("pubAccountId", userBean.getPubsdkAccountId());
        jobj.put("pubAccountName", userBean.getPubsdkAccountName());
        jobj.put("isRealAuth", userBean.getRealAuthResult());
        jobj.put("leftTime", userBean.getLeftTime());
        jobj.put("isNewUser", userBean.isNewUser());
        jobj.put("isSetPw", userBean.isSetPw());
        jobj.put("isBind", userBean.isBind());
        jobj.put("bindMobile", userBean.getBindMobile());
        jobj.put("loginType", userBean.getLoginType());
        return jobj.toString();
    }

    /**
     * Joins the toString output of every stored user into a bracketed, comma-separated list, so
     * users a and b give "[a,b]". A null or empty list gives "[]".
     */
    public static String getLocalLoginAccountList(Activity activity) {
        List<LVANUserParams> lvanUserList = UserModelUtil.getLvanUserList();
        if (lvanUserList != null && lvanUserList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < lvanUserList.size(); i++) {
                LVANUserParams userBean = lvanUserList.get(i);
                sb.append(userBean.toString());
                sb.append(",");
            }
            // Drops the comma left after the last entry; the list is non-empty on this branch, so
            // there is always one comma to drop.
            return sb.substring(0, sb.length() - 1) + "]";
        } else {
            return "[]";
        }
    }


    public static LVANUserParams getLastLoginBean(Activity activity) {
        return UserModelUtil.getLastLvanUserInfo();
    }

    /**
     * Removes the stored user whose id matches pubAccountId in the given JSON; the id is read as a
     * string whatever its JSON type.
     */
    public static void deleteLocalUser(Activity activity, String user) {
        JSONObject accountObj = JSONObject.parseObject(user);
        String accountId = accountObj.getString("pubAccountId");
        UserModelUtil.removeLvanUserAndSave(accountId);
    }

    /**
     * Opens ActivitySide on the user-center page and does nothing when no network is available.
     * The URL has the same parameters as buildLoginUrl except dlang and targetPage.
     */
    public static void showUserInfo(Context context) {
        if (NetHelper.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, ActivitySide.class);
            String pubUrl = SDKDevelopParams.getInstance().getStringTargetInfo("pub_user_url");
            String pubServerUrl = SDKDevelopParams.getInstance().getStringTargetInfo("pub_server_url");
            String url = new StringBuilder().append(pubUrl).append("/usercenter?")
                    .append("encryption=0&android=1&sdkServer=").append(pubServerUrl)
                    .append("&projectId=").append(PUBConfigManager.getInstance().getProjectId())
                    .append("&subgameId=").append(PUBConfigManager.getInstance().getSubgameId())
                    .append("&channelId=").append(PUBConfigManager.getInstance().getChannelId())
                    .append("&isNewDevice=")
                    .append(getLastLoginBean(IWSDK.getInstance().getActivity()) == null ? "1" : "0")
                    .toString();
            intent.putExtra(TAG_URL, url);
            context.startActivity(intent);
        }
    }


    /**
     * Asks IWSDK to log out. Only when logoutSuccess fires is IWSDK_LOGOUT_SUCCESS reported to
     * PUBSDKPlatform, with an empty message.
     */
    public static void logout() {
        IWSDK.getInstance().logout(new LogoutCallback() {
            @Override
            public void logoutSuccess() {
                PUBSDKPlatform.getInstance().onResult(IWSDKResultConstants.IWSDK_LOGOUT_SUCCESS, "");
            }
        });

    }
}
