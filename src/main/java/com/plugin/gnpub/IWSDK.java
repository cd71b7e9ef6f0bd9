/*
 * Singleton entry point that runs the plugin's startup and forwards login, pay and account calls.
 * init stores the callback and activity, then loads the "global" switch config from shared prefs
 * or from the asset global.json. If a config exists and has not been accepted, it shows the
 * privacy dialog; it then preloads the web view pool and, on older Android, may ask for
 * permissions before it marks itself inited and calls InitSucc. Login and ActivitySide launches
 * are refused until isInited is true. pay builds a query URL and opens ActivitySide through
 * invokeActivitySide, which registers the callback and puts its id in the intent.
 */
package com.plugin.gnpub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.selmedor.floatview.SyFloatView;
import com.selmedor.notice.NoticeHelper;
import com.selmedor.privacy.OnPrivacyProtocolCallback;
import com.selmedor.privacy.PrivacyDialogManager;
import com.selmedor.webview.WebViewPool;
import com.helper.config.asset.AssetHelper;
import com.helper.log.LogHelper;
import com.helper.network.NetHelper;
import com.helper.permission.PluginPermissionHelper;
import com.helper.persistent.shared.SharedPref;
import com.helper.security.Base64Helper;
import com.iwgame.cpsdk.base.SDKDevelopParams;
import com.iwgame.glog.GLog;
import com.iwgame.pubsdk.platform.PUBSDK;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.base.XCallbackManager;
import com.plugin.gnpub.base.callback.InitCallback;
import com.plugin.gnpub.base.callback.LogoutCallback;
import com.plugin.gnpub.base.callback.XDispatcherCallback;
import com.plugin.gnpub.lvlogin.ActivityManager;
import com.plugin.gnpub.lvlogin.ActivitySide;
import com.plugin.gnpub.lvlogin.IwgameUserManager;
import com.plugin.gnpub.lvlogin.LoginManager;
import com.plugin.gnpub.lvlogin.user.SystemManager;
import com.plugin.gnpub.model.LVANPayParams;
import com.plugin.gnpub.model.LVANUserParams;
import com.plugin.gnpub.mtwalle.ChannelInfo;
import com.plugin.gnpub.mtwalle.V1Channel;
import com.plugin.gnpub.mtwalle.WalleChannelReader;

import java.lang.ref.WeakReference;

public class IWSDK {
	
	private final static String TAG = "IWSDK";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final IWSDK instance = new IWSDK();
	/**
	 * Set to true only in submitStartApp and never reset here; once true, initPubSDK returns at
	 * once, and loginAccount and invokeActivitySide stop refusing.
	 */
	private boolean isInited = false;

	private InitCallback initCallback;
	private LVANUserParams lvanUserParams;
	/**
	 * A weak reference, so the SDK does not keep the activity alive; getTargetActivity refills it
	 * when it has been cleared.
	 */
	private WeakReference<Activity> context;

	private IWSDK() {
		super();
	}

	public static IWSDK getInstance() {
		return instance;
	}

	public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
		// Only REQUEST_ALL_PERMISSIONS completes init here; any other code leaves isInited false and
		// InitSucc uncalled.
		if(requestCode == PluginPermissionHelper.REQUEST_ALL_PERMISSIONS) {

			submitStartApp(getTargetActivity());
			LogHelper.Log("SDKPlugin: init ok...");
		}
	}

	private boolean isUserLogout = false; //用户是否退出账号

	public boolean isUserLogout() {
		return isUserLogout;
	}

	/**
	 * Wraps PUBSDK.getActivity() when the reference is missing or cleared, and returns whatever
	 * that yields, which may be null.
	 */
	public Activity getTargetActivity() {
		if (null == context || null == context.get()) {
			context = new WeakReference<>(PUBSDK.getActivity());
		}
		return context.get();
	}

	/**
	 * The callback is stored before the null check so InitFailed can be called, and the exception
	 * is still thrown after it. Config reading runs only while context is null; getTargetActivity
	 * also fills context, so a call to it before init makes init only log.
	 */
	public void init(Activity activity, InitCallback initCallback) {
		this.initCallback = initCallback;
		if (null == activity) {
			initCallback.InitFailed();
			throw new RuntimeException("init Activity is null");
		}
		if (null == context) {
			context = new WeakReference<Activity>(activity);
			readBaseConfig(activity);
		} else {
			LogHelper.Log("SDKPlugin:is alReady init");
		}

	}
	private void readBaseConfig(Activity activity){
		// The asset is read only when the stored "global" entry is empty. Its spaces are stripped,
		// and setSwitchConfig persists it, so later launches reuse the stored copy.
		if(TextUtils.isEmpty(SharedPref.get("global", ""))){
			String config = AssetHelper.getAssetConfigs(activity, "global.json");
			String configData = config.replace(" ", "");
			getInstance().setSwitchConfig(configData);
		}
		LogHelper.LogDebug("SDKPlugin: "+ getSwitchConfig());
		SystemManager.readBaseConfig();
		checkPrivacy(activity);
	}

	private String mSwitchConfig;
	/**
	 * The in-memory value wins; before setSwitchConfig runs in this process, the stored pref is
	 * returned, defaulting to "".
	 */
	public String getSwitchConfig() {
		return mSwitchConfig == null ? SharedPref.get("global", ""): mSwitchConfig;
	}

	public void setSwitchConfig(String switchConfig) {
		this.mSwitchConfig = switchConfig;
		SharedPref.put("global", switchConfig);
	}
	//==============================================渠道getActivity

	public Activity getActivity() {
		return getTargetActivity();
	}

	public LVANUserParams getLvanUserParams() {
		return lvanUserParams;
	}

	public void setLvanUserParams(LVANUserParams lvanUserParams) {
		this.lvanUserParams = lvanUserParams;
	}

	public InitCallback getInitCallback() {
		return initCallback;
	}

	//==============================================基包InitActivity

	public void checkPrivacy(final Activity activity){
		String switchs = getSwitchConfig();
		// With no switch config, the privacy dialog is skipped and init goes straight on.
		if(switchs == null || switchs.isEmpty()){
			initPubSDK(activity);
			return;
		}
		// The flag is stored only after the user confirms. onCancel does nothing, so init then
		// stays pending and neither InitSucc nor InitFailed fires.
		boolean isShowPri = SharedPref.get("isShowPri", false);
		if(!isShowPri){
			PrivacyDialogManager.showPrivacyProtocolDialog(activity, new OnPrivacyProtocolCallback() {
				@Override
				public void onConform() {
					SharedPref.put("isShowPri", true);
					PrivacyDialogManager.cancelPrivacyProtocolDialog();
					initPubSDK(activity);
				}

				@Override
				public void onCancel() {
				}
			});
		}else {
			initPubSDK(activity);
		}
	}
	
	/**
	 * This guard stops a second confirm or checkPrivacy call from preloading or requesting again
	 * once init has completed.
	 */
	private void initPubSDK(Activity activity) {
		if (isInited) {
			return;
		}
		if (activity == null) {
			LogHelper.LogError("SDKPlugin: Activity Param is null");
			return;
		}
		LogHelper.LogDebug("SDKPlugin: walle "+ WalleChannelReader.getChannel(activity));
		// Replaces the held reference with the activity that is actually being initialized.
		context = new WeakReference<Activity>(activity);
		// Defaults to true when the key has never been stored.
		autoLogin = SharedPref.get("autoLogin", true);//先检查静默登录
		WebViewPool.getInstance().preload();
		requesPermision(activity);
	}

	public void submitStartApp(Activity activity) {
	    // isInited is set before InitSucc, so code run from that callback, such as loginAccount,
	    // already sees the SDK as inited.
	    isInited = true;
		getInitCallback().InitSucc();
	}

	private boolean autoLogin = true;

	public void requesPermision(Activity activity)  {
		// On Android Q and above, no permissions are asked and init completes at once. Below Q,
		// permissions are asked only when either develop param is the literal "true", and only the
		// first time, because the flag is stored before the request. Completion then comes through
		// onRequestPermissionResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			submitStartApp(activity);
			LogHelper.LogDebug("SDKPlugin: init ok...");
		} else {
			String isNeedPhonePermission = SDKDevelopParams.getInstance().getIwX8RequestPhonePermit();
			String isNeedStoragePermission = SDKDevelopParams.getInstance().getIwX8RequestExternalPermit();
			if (isNeedPhonePermission.equals("true") || isNeedStoragePermission.equals("true")) {
				boolean isRequestPermission = SharedPref.get("requestPermission", false);
				if (!isRequestPermission) {
					SharedPref.put("requestPermission",true);
					PluginPermissionHelper.getInstance();
					PluginPermissionHelper.requestALLPermission(activity);
				} else {
					submitStartApp(activity);
					LogHelper.LogDebug("SDKPlugin: init ok...");
				}
			} else {
				submitStartApp(activity);
				LogHelper.LogDebug("SDKPlugin: init ok...");
			}
		}
	}

	public void requestPermission(Activity activity,int requestCode, String permission) {
		PluginPermissionHelper.getInstance();
		PluginPermissionHelper .requestALLPermission(activity ,requestCode, permission);
	}

	/**
	 * Treats null and finishing activities as destroyed; isDestroyed is only checked on API 17 and
	 * above, where it exists.
	 */
	public static boolean isDestroy(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return true;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
			return true;
		}
		return false;
	}


	public void loginAccount(final XDispatcherCallback callback) {
		
		LogHelper.Log("SDKPlugin: loginAccount...");
		// The checks run in order: not inited shows a toast, a login activity that is still alive
		// counts as a login in progress, and no network shows a toast. In all three cases,
		// callback is never called.
		if (!isInited) {
			Toast.makeText(getTargetActivity(), "请在初始化成功后再调用登录...", Toast.LENGTH_LONG).show();
			return;
		}
		if (!isDestroy(ActivityManager.getInstance().getLoginActivity())) {
			LogHelper.LogDebug("SDKPlugin: 登录中...");
			return;
		}
		if(!NetHelper.isNetworkAvailable(getTargetActivity())){
			Toast.makeText(getTargetActivity(), "请检查网络连接后再进行操作", Toast.LENGTH_SHORT).show();
			return;
		}
		// Each call replaces the wrapper, so only the latest caller's callback can be reached
		// through getCallBack. The wrapper finishes any login activity that has not already
		// finished, then forwards ec and msg.
		callBack = new XDispatcherCallback() {
			@Override
			public void onFinished(int ec, String msg) {
				LogHelper.Log("SDKPlugin: loginAccount,ec="+ec);
				if (null != ActivityManager.getInstance().getLoginActivity()) {
					LogHelper.LogDebug("SDKPlugin: realNameAuthorize-LoginActivity  "+ ActivityManager.getInstance().getLoginActivity().isFinishing());
					if (!ActivityManager.getInstance().getLoginActivity().isFinishing()) ActivityManager.getInstance().getLoginActivity().finish();
				}
     			callback.onFinished(ec,msg);
			}
		};
		LoginManager.getInstance().switchLogin();
	}

	private XDispatcherCallback callBack;
	public void pay(final LVANPayParams params, final XDispatcherCallback callback) {
		LogHelper.Log("SDKPlugin: pay...");
		// Without a last login bean, this returns without calling callback.
		if (IwgameUserManager.getLastLoginBean(getTargetActivity()) == null) {
			return;
		}
		String extension = params.getExtension();//判断充值工单状态，用于提示玩家
		if (!TextUtils.isEmpty(extension)) {
			// The extension is Base64-encoded JSON. When isPay is false, only a tip dialog with
			// its msg is shown, and callback is not called.
			JSONObject jsonObject = JSONObject.parseObject(Base64Helper.decode(extension));
			if (jsonObject.getBoolean("isPay")) { //当用户可以充值时，调用充值页面，否则弹出提示窗
				invokePay(params,callback);
			} else {
				NoticeHelper.showTipsDialog("充值提示", jsonObject.getString("msg"), "确认", "", false, false);
			}
		} else {
			invokePay(params,callback);
		}
	}

	private void invokePay(final LVANPayParams params, final XDispatcherCallback callback) {
		// The intent carries functionCode 200 from buildIntent, and the page URL goes in tagUrl.
		Intent intent = buildIntent(200);
		StringBuilder sb = new StringBuilder();
		// Config values and the language are appended as they are, while order fields go through
		// Uri.encode; for example, a product name "Gem Pack" becomes "Gem%20Pack".
		sb.append(SDKDevelopParams.getInstance().getStringTargetInfo("pub_user_url")).append("/pay?encryption=0&android=1").append("&dlang=").append(IwgameUserManager.getLanguageEnv());
		sb.append("&sdkServer=").append(SDKDevelopParams.getInstance().getStringTargetInfo("pub_server_url"));
		sb.append("&projectId=").append(SDKDevelopParams.getInstance().getStringTargetInfo("pub_projectid"));
		sb.append("&subgameId=").append(SDKDevelopParams.getInstance().getStringTargetInfo("pub_subgameid"));
		sb.append("&channelId=").append(SDKDevelopParams.getInstance().getStringTargetInfo("pub_channelid"));
		sb.append("&pubsdkOrderId=").append(Uri.encode(params.getOrderID()));
		// An empty product type falls back to "1".
		sb.append("&goodsType=").append(TextUtils.isEmpty(params.getProductType())?"1":Uri.encode(params.getProductType()));
		sb.append("&goodsName=").append(Uri.encode(params.getProductName()));
		sb.append("&goodsId=").append(Uri.encode(params.getProductId()));
		sb.append("&goodsPrice=").append(Uri.encode(params.getProductPrice()));
		sb.append("&goodsCount=").append(params.getBuyNum());
		sb.append("&serverName=").append(Uri.encode(params.getServerName()));
		sb.append("&roleName=").append(Uri.encode(params.getRoleName()));
		sb.append("&adId=").append(getIwAdId());

		intent.putExtra("tagUrl", sb.toString());
		invokeActivitySide(getTargetActivity(), intent, callback);
	}

	public XDispatcherCallback getCallBack() {
		return callBack;
	}
	/**
	 * 内部调用，在ActivitySide中打开intent指定的功能
	 * 
	 * @param context 用于启动的 Context
	 * @param intent 携带 functionCode 等参数的 Intent
	 * @param callback 完成时的回调，注册后以 callbackId 传入 Intent
	 */

	public void invokeActivitySide(Context context, Intent intent, XDispatcherCallback callback) {
		LogHelper.LogDebug("SDKPlugin: invokeActivity...");
		// Not inited reports -1 with "SDK" to a non-null callback. No network only shows a toast,
		// and the callback is never called.
		if (!isInited) {
			if (null != callback)
				callback.onFinished(-1,"SDK");
			return;
		}
		if(!NetHelper.isNetworkAvailable(getTargetActivity())){
			Toast.makeText(getTargetActivity(), "请检查网络连接后再进行操作", Toast.LENGTH_SHORT).show();
			return;
		}

		intent.setClass(context, ActivitySide.class);
		// The callback is registered before the activity starts, so ActivitySide can look it up by
		// the id in the intent.
		intent.putExtra("callbackId", XCallbackManager.registCallback(callback));
		context.startActivity(intent);
		LogHelper.Log("SDKPlugin: invokeActivitySide");
	}


	private Intent buildIntent(int functionCode) {
		Intent intent = new Intent();
		intent.putExtra("functionCode", functionCode);
		return intent;
	}
	
	public void showLoginView(Activity activity) {
		LoginManager.getInstance().ptNormalLogin();
	}
	
	public void logout(final LogoutCallback logoutCallback) {
		// The flag is set here and never cleared in this class. The float view is closed and the
		// user params are dropped before logoutSuccess is reported.
		isUserLogout = true;
		SyFloatView.getInstance(getActivity()).close();
		getInstance().setLvanUserParams(null);
		if (null != logoutCallback) logoutCallback.logoutSuccess();
	}
	
	private String channelId = "";
	/**
	 * The id is resolved in this order: the Walle channel info, then a non-empty V1 promote value,
	 * then the adId develop param with "iwgame" as its default. A non-empty result is cached for
	 * later calls, while an empty one is looked up again next time.
	 */
	public String getIwAdId() {
		if (TextUtils.isEmpty(channelId)) {
			ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(getInstance().getTargetActivity());
			if (channelInfo != null) {
				channelId = channelInfo.getChannel();
			} else if (V1Channel.getInstance().getPromote() != null && !TextUtils.isEmpty(V1Channel.getInstance().getPromote())){
				channelId = V1Channel.getInstance().getPromote();
			} else {
				channelId = SDKDevelopParams.getInstance().getStringTargetInfo("adId", "iwgame");
			}
		}
		return channelId;
	}
	
	public void onEventLog(String eventName, JSONObject paramsObj) {
		GLog.getInstance().pubGameDataEvent(eventName, paramsObj);
	}

	public void showAccountCenter() {
		SyFloatView.getInstance(getActivity()).show();
	}

	/**
	 * The body is empty, so activity results passed here are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
