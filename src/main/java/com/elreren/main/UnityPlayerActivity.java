/*
 * Hosts the Unity player and holds back all of its setup until the user has accepted the privacy
 * notice, whose answer is stored under the shared-preference key "sp_privacy". Without consent,
 * onCreate shows PrivacySimpleDialog, and the dialog's handler later calls startInit and then
 * onStart. With consent already stored, startInit runs at once, creating the UnityPlayer and
 * starting the helpers, U8SdkProxy and RealNameProxy. Most lifecycle and input callbacks check
 * _isAgreePrivacy before touching the player or the SDK proxies, while NorriRiaManager gets
 * permission, configuration and focus events either way. The public methods turn request names and
 * JSON strings into calls on SDKBridge, EventSubmitter, RealNameProxy and helper classes.
 */
package com.elreren.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.norriria.usrcck.NorriRiaManager;
import com.elreren.sdk.bridge.SDKBridge;
import com.elreren.sdk.define.EventDataType;
import com.elreren.sdk.define.SDKDefines;
import com.elreren.sdk.event.EventSubmitter;
import com.elreren.sdk.unity.UnityHelper;
import com.elreren.sdk.wrapper.U8SdkProxy;
import com.selmedor.privacy.PrivacySimpleDialog;
import com.helper.app.AppHelper;
import com.helper.handler.HandlerHelper;
import com.helper.hardware.DeviceHelper;
import com.helper.hardware.EmulatorHelper;
import com.helper.log.LogHelper;
import com.helper.network.NetHelper;
import com.helper.params.JsonParamsHelper;
import com.helper.params.ParamsContainer;
import com.helper.permission.PermissionHelper;
import com.helper.persistent.PersistentHelper;
import com.helper.persistent.shared.SharedPref;
import com.helper.picture.cropping.PictureCropHelper;
import com.helper.sound.MusicHelper;
import com.valvalin.RealNameProxy;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {

    protected UnityPlayer mUnityPlayer;
    /**
     * Evaluated while the object is being constructed, when isSendSDKInitSuccessMsg still holds
     * its default false, so IsSDKInitFinish returns false here and isInited starts out false.
     */
    private boolean isInited = IsSDKInitFinish();
    private boolean isSendSDKInitSuccessMsg = false;
    /**
     * Static reference to the most recently created instance, set in onCreate; RestartApp and the
     * helper init calls read it, so it is null until the first onCreate.
     */
    private static Activity _contex = null;
    /**
     * Consent flag checked by most callbacks below; loaded from storage in onCreate and set to
     * true by the privacy dialog handler before startInit.
     */
    private boolean _isAgreePrivacy = false;

    /**
     * Hook for subclasses to change the Unity command line; here the value passes through
     * unchanged, and startInit writes the result back into the intent's "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    /**
     * Reached through IUnityPlayerLifecycleEvents, because this activity is passed as the listener
     * when the UnityPlayer is built; an unload sends the whole task to the background instead of
     * finishing the activity.
     */
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes before
        // super.onCreate and well before setContentView in startInit.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGB_565);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assigned before any helper call, because PersistentHelper.init and the later helpers
        // receive this static reference, and SharedPref.get relies on PersistentHelper.init having
        // already run.
        _contex = this;

        // 初始化持久化
        PersistentHelper.init(_contex);
        // 隐私协议是否同意
        _isAgreePrivacy = SharedPref.get("sp_privacy", false);


        LogHelper.LogError("onCreate: " + _isAgreePrivacy + ";;" + isInited);
        if (!_isAgreePrivacy){
            // 显示隐私协议
            PrivacySimpleDialog.ShowPrivacy(_contex, new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    LogHelper.LogError("Delay to init sdk!");
                    // Only CN_MSG_PRIVACY_FINISHED starts init, and other codes are ignored. The flag is set
                    // before startInit so the lifecycle guards pass. onStart is called by hand
                    // because the real onStart already returned early.
                    if (msg.what == PrivacySimpleDialog.CN_MSG_PRIVACY_FINISHED && !isInited){
                        LogHelper.LogError("Invoke init by SDK [UseHanlder]");
                        _isAgreePrivacy = true;
                        startInit();
                        onStart();
                    }
                }
            });
        } else {
            // Because isInited starts false, this branch runs on every fresh onCreate with stored
            // consent; no dialog is shown and the framework's own onStart then finds the player
            // ready.
            if (!isInited){
                LogHelper.LogError("Invoke init by SDK!");
                startInit();
            }
        }
    }

    /**
     * Order matters here: the command line goes back into the intent before the UnityPlayer is
     * built, the player becomes the content view and takes focus, the helpers are set up, and only
     * then are messages sent to Unity and U8SdkProxy and RealNameProxy started.
     */
    private void startInit(){
        // getStringExtra gives null when the intent has no "unity" extra; the hook then receives
        // null and null is put back.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        // This activity is both the context and the lifecycle listener, so the player calls
        // onUnityPlayerUnloaded and onUnityPlayerQuitted above.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        onHelperInit();

        // 屏蔽音乐
        MusicHelper.stopMusic(_contex);
        detectFileUriExposure();

        // 游戏设置为不暂停状态
        UnityPlayer.UnitySendMessage("[UpdateRoot]", "PauseGame", "false");

        //初始化 'U8SDK'
        U8SdkProxy.getInstance().onCreate(_contex);

        //初始化 '实名认证
        RealNameProxy.init(_contex);

        LogHelper.LogError("startInit finished!");
    }

    /**
     * Runs from startInit after the player exists; it sets the log tag "UnityFYSdk", gives
     * UnityHelper the name "SDK_Object" before ReInitSDK can use sendMsg2Unity, and hands the
     * static activity reference to the device, handler and network helpers.
     */
    private void onHelperInit(){
        // 初始化日志打印
        LogHelper.init("UnityFYSdk", true);
        // 初始化 Unity 辅助器
        UnityHelper.init("SDK_Object");
        // 初始化设备数据
        DeviceHelper.init(_contex);

        // 初始化Handler
        HandlerHelper.init(_contex);

        //初始化联网工具
        NetHelper.init(_contex);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded whether or not consent was given, first to the crop helper and then to
        // U8SdkProxy, each with the same request code.
        PictureCropHelper.onActivityResult(requestCode, resultCode, data);
        U8SdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.LogError("onRequestPermissionsResult(requestCode:" + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Not gated by consent; both PermissionHelper and NorriRiaManager see every permission
        // result.
        PermissionHelper.onRequestPermissionResult(_contex, requestCode, permissions, grantResults);
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Before consent no player has been created, so the memory callbacks stop after the
        // framework call.
        if (!_isAgreePrivacy){ return; }

        if (mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (!_isAgreePrivacy){ return; }

        // Only the critical running level reaches the player; for example TRIM_MEMORY_RUNNING_LOW
        // or TRIM_MEMORY_UI_HIDDEN leave it alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && mUnityPlayer != null)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // NorriRiaManager receives configuration and focus changes even before consent. Only
        // forwarding to Unity is gated.
        NorriRiaManager.getInstance().onActivityConfigurationChanged(newConfig);
        if (!_isAgreePrivacy){ return; }
        if (mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NorriRiaManager.getInstance().onWindowFocusChanged(hasFocus);
        if (!_isAgreePrivacy){ return; }
        if (mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!_isAgreePrivacy){
            return super.dispatchKeyEvent(event);
        }
        // Only ACTION_MULTIPLE key events are injected here; ordinary down and up events go on
        // through super and can arrive at onKeyDown and onKeyUp below, which inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (mUnityPlayer != null) return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Before consent false is returned and the event counts as unhandled; after consent
        // startInit has created mUnityPlayer, so these handlers use it without a null check.
        if (!_isAgreePrivacy){ return false; }
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!_isAgreePrivacy){ return false; }
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!_isAgreePrivacy){ return false; }
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        if (!_isAgreePrivacy){ return false; }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // U8SdkProxy state is only saved after consent, while super still saves the activity's own
        // state.
        if (!_isAgreePrivacy){ return; }

        U8SdkProxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        if (!_isAgreePrivacy){ return; }

        U8SdkProxy.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogHelper.LogError("onNewIntent1 _isAgreePrivacy : " + _isAgreePrivacy);
        super.onNewIntent(intent);
        // setIntent is skipped before consent, so getIntent keeps returning the launching intent
        // until the user agrees.
        if (!_isAgreePrivacy){ return; }
        setIntent(intent);

        LogHelper.LogError("onNewIntent2 _isAgreePrivacy : " + _isAgreePrivacy);
        if (mUnityPlayer != null){
            mUnityPlayer.newIntent(intent);
            U8SdkProxy.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        LogHelper.LogError("onDestroy _isAgreePrivacy : " + _isAgreePrivacy);

        // Without consent nothing was started, so only the framework teardown runs; otherwise the
        // player quits first and the SDK proxies are torn down before super.onDestroy.
        if (!_isAgreePrivacy){
            super.onDestroy();
            return;
        }
        if (mUnityPlayer != null){
            mUnityPlayer.quit();
            U8SdkProxy.onDestroy();
            RealNameProxy.onDestroy();
        }
        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();

        LogHelper.LogError("onPause _isAgreePrivacy : " + _isAgreePrivacy);

        if (!_isAgreePrivacy){ return; }

        if (mUnityPlayer != null){
            mUnityPlayer.pause();
            U8SdkProxy.onPause();
        }
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();

        LogHelper.LogError("onResume _isAgreePrivacy : " + _isAgreePrivacy);

        if (!_isAgreePrivacy){ return; }
        if (mUnityPlayer != null){
            mUnityPlayer.resume();
            U8SdkProxy.onResume();
            RealNameProxy.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogHelper.LogError("onStart _isAgreePrivacy : " + _isAgreePrivacy);

        if (!_isAgreePrivacy){ return; }
        if (mUnityPlayer != null){
            // The player is resumed here as well as in onResume. A focus-gained event is also
            // forced to Unity and NorriRiaManager.
            mUnityPlayer.resume();
            U8SdkProxy.onStart();
            onWindowFocusChanged(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        LogHelper.LogError("onRestart _isAgreePrivacy : " + _isAgreePrivacy);

        if (!_isAgreePrivacy){ return; }

        // Unlike onStart there is no mUnityPlayer check here, since after consent startInit has
        // already created it; the forced focus event reaches both NorriRiaManager and the player.
        U8SdkProxy.onRestart();
        onWindowFocusChanged(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!_isAgreePrivacy){ return; }

        if (mUnityPlayer != null){
            // Stopping pauses the player; onStart resumes it again.
            mUnityPlayer.pause();
            U8SdkProxy.onStop();
            RealNameProxy.onStop();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Not gated by consent; super runs first, which by default finishes the activity, and
        // U8SdkProxy is told afterwards.
        super.onBackPressed();
        U8SdkProxy.onBackPressed();
    }


    /**
     * 是否为模拟器
     * @return 是否为模拟器
     */
    public boolean IsEmulator(){
        // isEmulator is evaluated twice, once for the log line and once for the return value.
        LogHelper.LogError("IsEmulator = " + EmulatorHelper.getInstance().isEmulator(_contex));
        return EmulatorHelper.getInstance().isEmulator(_contex);
    }

    /**
     * U8SDK 是否初始化完毕
     */
    public boolean IsSDKInitFinish(){
        // True only when U8SdkProxy reports success and ReInitSDK has already run on this
        // instance; before any ReInitSDK call it is false whatever the proxy reports.
        LogHelper.LogError("IsSDKInitFinish = " + U8SdkProxy.getInstance().IsSDKInitSuccess);
        return U8SdkProxy.getInstance().IsSDKInitSuccess && isSendSDKInitSuccessMsg;
    }

    /**
     * 重新触发初始化
     */
    public void ReInitSDK(){
        // Each call sends the init result to Unity again, Success or Fail as U8SdkProxy reports it.
        // It also makes IsSDKInitFinish depend only on U8SdkProxy.
        isSendSDKInitSuccessMsg = true;
        LogHelper.LogError("ReInitSDK: " + U8SdkProxy.InitResultJson);
        // 回调通知
        UnityHelper.sendMsg2Unity(
                SDKDefines.CallbackType.InitCallback,
                (U8SdkProxy.getInstance().IsSDKInitSuccess ? SDKDefines.ResultCode.Success : SDKDefines.ResultCode.Fail).toString(),
                U8SdkProxy.InitResultJson);
    }

    /**
     * 复制文字到剪切板
     */
    public static void CopyToClipboard(Activity activity, String content){
        //将内容复制到剪切板
        ClipData clip = ClipData.newPlainText(content, content);
        // The content string serves as both the clip's label and its text.
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 跳转到 URL
     */
    public static void OpenMarket(Activity activity, String content){
        // Any string is accepted. When no app handles the URI, nothing opens.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(content));
        try {
            // ActivityNotFoundException from startActivity is caught and printed, so the call
            // returns normally.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void detectFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    public void RequestPerimssion(String key, Object... jsonParam){
        if (key != null) {
            LogHelper.LogError("RequestPerimssion: key is " + key);
            // Matching is by substring, so both "RECORD_AUDIO" and
            // "android.permission.RECORD_AUDIO" ask for the microphone; any other key is only
            // logged.
            if (key.contains("RECORD_AUDIO")) {
                PermissionHelper.requestMicrophone(_contex);
            } else {
                LogHelper.LogError("RequestPerimssion no implement! key is " + key);
            }
        } else {
            LogHelper.LogError("RequestPerimssion: key is null ");
        }
    }

    public void ClientToSDK(String optType, Object... obj){
        // The name must match a RequestOptType constant exactly, such as "ReqLogin"; valueOf
        // throws for any other name or for null, and nothing here catches it.
        SDKDefines.RequestOptType type = SDKDefines.RequestOptType.valueOf(optType);
        if (obj != null && obj.length > 0)
            LogHelper.LogError("ClientToSDK " + type.toString() + " , JSON = " + obj[0].toString());
        else
            LogHelper.LogError("ClientToSDK " + type.toString());
        switch (type){
            case ReqLogin:
                SDKBridge.getInstance().doLogin();
                break;
            case ReqLogout:
                SDKBridge.getInstance().doLogout();
                break;
            case ReqExit:
                SDKBridge.getInstance().doExit();
                break;
            // ReqPayDeviceEnv and ReqPay pass obj[0] as a string to SDKBridge; the other request
            // types ignore obj.
            case ReqPayDeviceEnv:
                if (obj != null){
                    SDKBridge.getInstance().doReqPayDeviceEnv(obj[0].toString());
                }
                break;
            case ReqPay:
                if (obj != null){
                    SDKBridge.getInstance().doPay(obj[0].toString());
                }
                break;
            case ReqShowAccountCenter:
                SDKBridge.getInstance().showAccountCenter();
                break;
            case ReqSwitchLogin:
                SDKBridge.getInstance().doSwitchLogin();
                break;
            case ReqClosePayWindow:
                SDKBridge.getInstance().closePayWindow();
                break;
            case ReqShowHistoryUsers:
                SDKBridge.getInstance().doShowHistoryUsers();
                break;
            case ReqShowRealName:
                RealNameProxy.openRealName();
                break;
            default:
                break;
        }
    }


    /**
     * 提交用户信息
     * @param userName 用户名称（玩家真实姓名）
     * @param userIdCard 身份证号码
     */
    public static void DoRealNameAuthority(String userName, String userIdCard){
        SDKBridge.getInstance().doRealNameAuthority(userName, userIdCard);
    }


    /**
     * 是否启用 SDK
     */
    public boolean UseSDK(){
        return true;
    }

    /**
     * 是否实名认证
     */
    public boolean IsRealNameAuthorized(){
        return true;
    }

    /**
     * 获取网络连接类型
     */
    public String GetNetworkType()
    {
        return "WIFI";
    }

    /**
     * 获取设备Android ID
     */
    public static String GetAndroidID()
    {
        return DeviceHelper.GetAndroidID();
    }

    /**
     * 重启App
     */
    public static void RestartApp(){
        // Uses the static _contex, so it acts on the most recently created activity and needs
        // onCreate to have run.
        AppHelper.RestartApp(_contex);
    }


    public void SetDatas(String type, String... obj){
        LogHelper.LogError("SetDatas： dataType = " + type + " ,jsonParam = " + obj[0]);
        try{
            // An unknown type name makes valueOf throw, and the catch below absorbs it, so nothing
            // is submitted.
            EventDataType eventDataType = EventDataType.valueOf(type);
            ParamsContainer paramsContainer = JsonParamsHelper.jsonToParams(obj[0]);
            // The type name is added under "usermark", so a DATA_ENTER_GAME call submits the
            // fields parsed from obj[0] plus usermark = "DATA_ENTER_GAME".
            paramsContainer.putString("usermark", eventDataType.toString());
            switch (eventDataType)
            {
                case DATA_CREATE_ROLE:
                    EventSubmitter.createRoleDataSubmit(paramsContainer);
                    break;
                case DATA_ENTER_GAME:
                    EventSubmitter.enterGameDataSubmit(paramsContainer);
                    break;
                case DATA_ROLE_LEVELUP:
                    EventSubmitter.levelUpDataSubmit(paramsContainer);
                    break;
                case DATA_EXIT_GAME:
                    EventSubmitter.exitGameEvent(paramsContainer);
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
