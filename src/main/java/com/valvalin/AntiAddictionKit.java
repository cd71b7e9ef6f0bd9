package com.valvalin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.log.LogHelper;
import com.valvalin.config.AssetPropConfig;
import com.valvalin.config.FunctionConfig;
import com.valvalin.dao.UserDao;
import com.valvalin.define.AsyncRetCallback;
import com.valvalin.define.OnResultListener;
import com.valvalin.entity.User;
import com.valvalin.net.HttpProxy;

/**
 * 防沉迷对外接口: 玩家类型, 登录, 实名认证, 在线时长与充值限制
 */
public class AntiAddictionKit {
    private static Dialog realNameDialog;

    /**
     * Result codes: 1000 today's online time is used up, 1025 a payment is over the limit.
     */
    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int errorCode, String extraMsg);
    }

    /**
     * The user data server is the "host" key of developer_config.properties.
     */
    public static void init(Activity activity, AntiAddictionCallback callback) {
        AntiAddictionCore.activity = activity;
        AntiAddictionCore.callback = callback;
        AssetPropConfig.init(activity);
        HttpProxy.setActivity(activity, AssetPropConfig.getString("host"));
    }

    /**
     * Fetches the user from the user data server (kept locally), then hands the callback the stored
     * user's type, or -1 when there is none.
     */
    public static void getUserType(final String userId, final AsyncRetCallback callback) {
        final Activity activity = AntiAddictionCore.activity;
        UserDao.initUser(activity, userId, new AsyncRetCallback() {
            @Override
            public void onReturnObj(Object data) {
                // initUser only reports that loading ended, so the type is read from the stored user
                User user = UserDao.getUser(activity, userId);
                callback.onReturnObj(user == null ? -1 : user.getUserType());
            }
        });
    }

    /**
     * Makes the user current; an unverified user gets the real-name dialog unless today's online
     * time is already used up.
     */
    public static void login(String userId, int userType) {
        User user = UserDao.getUser(AntiAddictionCore.activity, userId);
        if (user == null) {
            user = new User(userId);
        }
        user.setUserType(userType);
        AntiAddictionCore.setCurrentUser(user);

        if (AntiAddictionCore.startClock() && userType == User.TYPE_UNKNOWN
                && FunctionConfig.getInstance().getUseSdkRealName()) {
            openRealName();
        }
    }

    public static void onResume() {
        AntiAddictionCore.startClock();
    }

    public static void onStop() {
        AntiAddictionCore.stopClock();
    }

    /**
     * Shows the real-name dialog for the current user; it stays open until a valid name and ID
     * number are submitted.
     */
    public static void openRealName() {
        final Activity activity = AntiAddictionCore.activity;
        if (activity == null || AntiAddictionCore.getCurrentUser() == null) {
            LogHelper.LogError("AntiAddication:" + "未登录，无法实名认证");
            return;
        }
        // one dialog per game activity
        if (realNameDialog != null && realNameDialog.isShowing() && realNameDialog.getOwnerActivity() == activity) {
            return;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("实名认证");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        TextView info = new TextView(activity);
        info.setText("根据国家防沉迷规定，游戏用户需使用有效身份证件进行实名认证");
        final EditText name = new EditText(activity);
        name.setHint("请输入真实姓名");
        name.setSingleLine();
        final EditText idCard = new EditText(activity);
        idCard.setHint("请输入身份证号码");
        idCard.setSingleLine();
        idCard.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        final TextView tips = new TextView(activity);
        tips.setTextColor(Color.RED);
        tips.setVisibility(View.GONE);
        Button submit = new Button(activity);
        submit.setText("提交认证");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameAuthority(name.getText().toString(), idCard.getText().toString(), new OnResultListener() {
                    @Override
                    public void onResult(int code, String message) {
                        if (code == 0) {
                            dialog.dismiss();
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        } else {
                            tips.setText(message);
                            tips.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        layout.addView(title);
        layout.addView(info);
        layout.addView(name);
        layout.addView(idCard);
        layout.addView(tips);
        layout.addView(submit);
        dialog.setContentView(layout);
        realNameDialog = dialog;
        dialog.show();
    }

    /**
     * Real-name check of the current user; the listener gets 0 on success, -1 with the reason.
     */
    public static void realNameAuthority(String name, String idCard, OnResultListener listener) {
        AntiAddictionCore.realName(name, idCard, listener);
    }

    /**
     * Returns 1025 when the payment is over the current user's limit, else 0.
     */
    public static int checkCurrentPayLimit(int price) {
        return AntiAddictionCore.checkPayLimit(price);
    }

    public static void paySuccess(int price) {
        AntiAddictionCore.paySuccess(price);
    }
}
