package com.valvalin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.helper.log.LogHelper;
import com.valvalin.config.FunctionConfig;
import com.valvalin.dao.UserDao;
import com.valvalin.define.OnResultListener;
import com.valvalin.entity.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 防沉迷规则: 当前玩家, 在线时长, 充值限额, 实名认证
 */
public class AntiAddictionCore {
    //未成年人及未实名玩家每日在线时长上限 90 分钟, 到时回调 1000
    static final long ONLINE_TIME_LIMIT = 90 * 60 * 1000L;
    static final int CODE_ONLINE_TIME_LIMIT = 1000;
    //超出充值限额时返回 1025
    static final int CODE_PAY_LIMIT = 1025;
    //身份证前 17 位的权重与校验位
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    static Activity activity;
    static AntiAddictionKit.AntiAddictionCallback callback;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static User currentUser;

    /**
     * While counting, play time since playStart (elapsedRealtime) is not yet in the user's total.
     */
    private static boolean counting = false;
    private static long playStart;
    private static final Runnable limitCheck = new Runnable() {
        @Override
        public void run() {
            checkOnlineTime();
        }
    };

    public static User getCurrentUser() {
        return currentUser;
    }

    /**
     * Counts the running play time into the user first, so the saved copy is up to date.
     */
    public static void saveUserInfo() {
        countPlayTime();
        UserDao.saveUser(activity, currentUser);
    }

    static void setCurrentUser(User user) {
        stopClock();
        currentUser = user;
    }

    /**
     * Starts counting play time when the online-time limit applies to the current user.
     * Returns false when today's limit is already reached (the callback then got 1000).
     */
    static boolean startClock() {
        if (counting || currentUser == null || !FunctionConfig.getInstance().getUseSdkOnlineTimeLimit()
                || currentUser.getUserType() == User.TYPE_ADULT) {
            return true;
        }

        counting = true;
        playStart = SystemClock.elapsedRealtime();
        return checkOnlineTime();
    }

    static void stopClock() {
        countPlayTime();
        counting = false;
        handler.removeCallbacks(limitCheck);
    }

    private static void countPlayTime() {
        if (!counting || currentUser == null) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        String today = format("yyyyMMdd");
        currentUser.setOnlineTime(today, currentUser.getOnlineTime(today) + now - playStart);
        playStart = now;
    }

    /**
     * Checks again when the rest of today's time has run out; at the limit the user is saved and
     * is no longer current (the callback logs out).
     */
    private static boolean checkOnlineTime() {
        countPlayTime();
        handler.removeCallbacks(limitCheck);
        long left = ONLINE_TIME_LIMIT - currentUser.getOnlineTime(format("yyyyMMdd"));
        if (left > 0) {
            handler.postDelayed(limitCheck, left);
            return true;
        }

        counting = false;
        saveUserInfo();
        currentUser = null;
        notifyResult(CODE_ONLINE_TIME_LIMIT, "根据国家防沉迷规定，您今日的游戏时间已满90分钟，请合理安排游戏时间");
        return false;
    }

    /**
     * 未实名及未满8岁不能充值; 8-15岁单笔不超过50元, 每月不超过200元; 16-17岁单笔不超过100元, 每月不超过400元
     */
    static int checkPayLimit(int price) {
        if (currentUser == null || !FunctionConfig.getInstance().getUseSdkPaymentLimit()) {
            return 0;
        }

        int monthTotal = currentUser.getPayTotal(format("yyyyMM"));
        String msg = null;
        switch (currentUser.getUserType()) {
            case User.TYPE_UNKNOWN:
                msg = "根据国家防沉迷规定，未实名认证的用户无法充值";
                break;
            case User.TYPE_CHILD:
                msg = "根据国家防沉迷规定，未满8周岁的用户无法充值";
                break;
            case User.TYPE_TEEN:
                if (price > 50 || monthTotal + price > 200) {
                    msg = "根据国家防沉迷规定，8-15周岁的用户单次充值不得超过50元，每月累计不得超过200元";
                }
                break;
            case User.TYPE_YOUNG:
                if (price > 100 || monthTotal + price > 400) {
                    msg = "根据国家防沉迷规定，16-17周岁的用户单次充值不得超过100元，每月累计不得超过400元";
                }
                break;
            default:
                break;
        }

        if (msg == null) {
            return 0;
        }

        notifyResult(CODE_PAY_LIMIT, msg);
        return CODE_PAY_LIMIT;
    }

    static void paySuccess(int price) {
        if (currentUser == null) {
            return;
        }

        String month = format("yyyyMM");
        currentUser.setPayTotal(month, currentUser.getPayTotal(month) + price);
        saveUserInfo();
    }

    /**
     * Checks name and ID number for the current user; a valid ID number sets the user type from the
     * age on it and saves the user. The listener gets 0 on success, -1 with the reason otherwise.
     */
    static void realName(String name, String idCard, OnResultListener listener) {
        String error = null;
        int age = -1;
        if (currentUser == null) {
            error = "请先登录游戏";
        } else if (name == null || name.trim().length() == 0) {
            error = "请输入真实姓名";
        } else if (idCard == null || idCard.trim().length() == 0) {
            error = "请输入身份证号码";
        } else if ((age = getAge(idCard.trim())) < 0) {
            error = "身份证号码无效，请重新输入";
        }

        if (error != null) {
            listener.onResult(-1, error);
            return;
        }

        int userType = age < 8 ? User.TYPE_CHILD : age < 16 ? User.TYPE_TEEN : age < 18 ? User.TYPE_YOUNG : User.TYPE_ADULT;
        LogHelper.LogDebug("AntiAddication:" + "实名认证成功:" + currentUser.getUserId() + ";;;userType:" + userType);
        currentUser.setUserType(userType);
        if (userType == User.TYPE_ADULT) {
            stopClock();
        }
        saveUserInfo();
        listener.onResult(0, "实名认证成功");
    }

    /**
     * Age in full years from an 18-character ID number, or -1 when the number, its check digit or
     * its birth date is invalid.
     */
    private static int getAge(String idCard) {
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (Character.toUpperCase(idCard.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11)) {
            return -1;
        }

        SimpleDateFormat birthFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        birthFormat.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(birthFormat.parse(idCard.substring(6, 14)));
        } catch (ParseException e) {
            return -1;
        }

        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return -1;
        }

        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    private static void notifyResult(int code, final String msg) {
        LogHelper.LogError("AntiAddication:" + code + " " + msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
        if (callback != null) {
            callback.onAntiAddictionResult(code, msg);
        }
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
