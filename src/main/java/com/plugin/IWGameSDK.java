/*
 * Bridges the publishing platform and the IWSDK channel SDK through one lazily created singleton
 * that the user and pay wrappers share. initSDK stores the main activity, registers an
 * activity-callback adapter that only forwards permission requests and results to IWSDK, and
 * starts IWSDK initialisation. Init, login, logout and payment outcomes come back through IWSDK
 * callbacks and are turned into result codes or login data reported to PUBSDKPlatform. initSDK
 * must run before exit, which builds its dialog on the stored activity.
 */
package com.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.helper.log.LogHelper;
import com.helper.network.NetHelper;
import com.helper.security.Base64Helper;
import com.iwgame.pubsdk.manager.PUBSDKPlatform;
import com.iwgame.pubsdk.model.PUBPayParams;
import com.iwgame.pubsdk.platform.PUBSDK;
import com.iwgame.pubsdk.plugin.adapter.PUBActivityCallbackAdapter;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.IWSDK;
import com.plugin.gnpub.base.IWSDKResultConstants;
import com.plugin.gnpub.base.callback.InitCallback;
import com.plugin.gnpub.base.callback.LogoutCallback;
import com.plugin.gnpub.base.callback.XDispatcherCallback;
import com.plugin.gnpub.model.LVANPayParams;

public class IWGameSDK {
    /**
     * Volatile so a thread that sees a non-null value in the unsynchronised first check also sees
     * a fully constructed object.
     */
    private static volatile IWGameSDK instance = null;

    /**
     * Set only by initSDK; exit uses it as the dialog's context, so it stays null until
     * initialisation has run.
     */
    private Activity mActivity = null;

    public static IWGameSDK getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating an
        // instance.
        if (instance == null) {
            synchronized (IWGameSDK.class) {
                if (instance == null) {
                    instance = new IWGameSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private IWGameSDK() {
    }

    public void initSDK(Activity mainActivity) {
        mActivity = mainActivity;
        // Registered before IWSDK.init is called; every lifecycle hook in this adapter is empty
        // except the two permission hooks, which pass their arguments straight through to IWSDK.
        PUBSDKPlatform.getInstance().setActivityCallback(new PUBActivityCallbackAdapter() {
            @Override
            public void onCreate(Activity parent) {
            	
            }
            @Override
            public void onStart() {
            	
            }
            @Override
            public void onRestart() {
            	
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            	
            }
            @Override
            public void onResume() {
            	
            }
            @Override
            public void onPause() {
            	
            }
            @Override
            public void onStop() {
            	
            }
            @Override
            public void onSaveInstanceState(Bundle outState) {
            	
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {
            	
            }
            @Override
            public void onDestroy() {
            	
            }
            @Override
            public void onKeyDown(int keyCode, KeyEvent event) {
            	
            }

            @Override
            public void onNewIntent(Intent newIntent) {
            	
            }

            @Override
            public void requestPermissions(Activity parent, int requestCode, String permission) {
                IWSDK.getInstance().requestPermission(parent, requestCode, permission);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                IWSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onBackPressed() {
            	
            }
        });
        IWSDK.getInstance().init(mainActivity, new InitCallback() {
            @Override
            public void InitSucc() {
                // Successful init is reported with an empty message; InitFailed reports nothing,
                // so the platform hears only about success.
                PUBSDKPlatform.getInstance().onResult(IWSDKResultConstants.IWSDK_INIT_SUCCESS, "");
            }

            @Override
            public void InitFailed() {
                
            }
        });
    }

    public void login(final Activity activity) {
        // Checked before IWSDK is contacted: without a network the user sees a long toast, a debug
        // line is logged, and the method returns without reporting any result to the platform.
        if (!NetHelper.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络异常，请检查网络后重新调用登录", Toast.LENGTH_LONG).show();
            LogHelper.LogDebug("SDKPlugin: The network now is unavailable");
            return;
        }
        try {
            IWSDK.getInstance().loginAccount(new XDispatcherCallback() {
                @Override
                public void onFinished(int resultCode, final String resultMsg) {
                    // Only codes 0 and 1 are mapped: 0 reports a login failure with an empty
                    // message, 1 hands resultMsg unchanged to onLoginResult, and any other code is
                    // dropped.
                    switch (resultCode) {
                    case 0:
                        PUBSDKPlatform.getInstance().onResult(IWSDKResultConstants.IWSDK_LOGIN_FAIL, "");
                        break;
                    case 1:
                        LogHelper.LogDebug("SDKPlugin: XConstants.RESULT_CODE_OK");
                        PUBSDKPlatform.getInstance().onLoginResult(resultMsg);
                        break;
                    default:
                        break;
                    }
                }
            });
        } catch (Exception e) {
            // An exception while starting the login is printed and swallowed, so the platform gets
            // no result for this attempt.
            e.printStackTrace();
        }
    }
    
    /**
     * 重新定义弹框按钮的样式（根据界面情况也可以更改属性如:颜色、大小）
     * @param alertDialog 引用
     */
    public void setAlertDialogStyle(AlertDialog alertDialog) {
        // The dialog's buttons exist only once it has been shown, so this has to be called after
        // show().
        Button positiveBt = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeBt = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Assumes the button sits in a LinearLayout; the positive button's params object is reused
        // for both buttons, so afterwards both carry weight 30 and take equal shares of the row.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveBt.getLayoutParams();
        layoutParams.weight = 30;
        positiveBt.setLayoutParams(layoutParams);
        negativeBt.setLayoutParams(layoutParams);
    }
    
    public void logout() {
        IWSDK.getInstance().logout(new LogoutCallback() {
            @Override
            public void logoutSuccess() {
                // Successful logout is reported with an empty message.
                PUBSDKPlatform.getInstance().onResult(IWSDKResultConstants.IWSDK_LOGOUT_SUCCESS, "");
            }
        });
    }

    public void onEventLog(String eventName, JSONObject jsonObject) {
        // Forwarded unchanged to IWSDK; nothing is reported back to the platform.
        IWSDK.getInstance().onEventLog(eventName, jsonObject);
    }

    public void pay(PUBPayParams payParams) {
        // Copies each platform field one to one into IWSDK's parameter type; the extension is
        // passed on still encoded.
        LVANPayParams params = new LVANPayParams();
        params.setBuyNum(payParams.getBuyNum());
        params.setCoinNum(payParams.getCoinNum());
        params.setExtension(payParams.getExtension());
        params.setProductPrice(payParams.getProductPrice());
        params.setProductId(payParams.getProductId());
        params.setProductName(payParams.getProductName());
        params.setProductDesc(payParams.getProductDesc());
        params.setRoleId(payParams.getRoleId());
        params.setRoleLevel(payParams.getRoleLevel());
        params.setRoleName(payParams.getRoleName());
        params.setServerId(payParams.getServerId());
        params.setServerName(payParams.getServerName());
        params.setPayNotifyUrl(payParams.getPayNotifyUrl());
        params.setVip(payParams.getVip());
        
        // The extension is Base64 text of a JSON object, and the order id comes from its
        // pubsdkOrderId key. For example, an extension that decodes to {"pubsdkOrderId":"A1"}
        // gives orderId "A1", which becomes the IWSDK order id.
        JSONObject jsonExtra = JSONObject.parseObject(Base64Helper.decode(payParams.getExtension()));
        String orderId = jsonExtra.getString("pubsdkOrderId");
        params.setOrderID(orderId);

        IWSDK.getInstance().pay(params, new XDispatcherCallback() {
            @Override
            public void onFinished(int resultCode, String resultMsg) {
                // Only resultCode 1 counts as success; every other code, including 0, is reported
                // as a payment failure, unlike login, which ignores codes other than 0 and 1.
                if (resultCode == 1) {
                    PUBSDKPlatform.getInstance().onResult(IWSDKResultConstants.IWSDK_PAY_SUCCESS, "");
                } else {
                    PUBSDKPlatform.getInstance().onResult(IWSDKResultConstants.IWSDK_PAY_FAIL, "");
                }
            }
        });
    }

    public void exit() {
        // Built on mActivity, so initSDK must have run first.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("温馨提示");
        builder.setMessage("是否退出游戏？");
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Finishes the platform's current activity, then System.exit(0) ends the whole
                // process.
                PUBSDK.getActivity().finish();
                System.exit(0);
            }

        });
        // A null listener means the negative button only dismisses the dialog and the game
        // continues.
        builder.setNegativeButton("再玩一会", null);
        builder.show();
    }

    public void showAccountCenter() {
        IWSDK.getInstance().showAccountCenter();
    }
}
