/*
 * An anti-addiction record for one player: the verification type, play time counted for a single
 * day and the payment total for a single month, each tagged with the period it belongs to. The
 * getters take the current period and return 0 when the stored tag differs, so the totals reset on
 * a new day or month without any clearing step. toJson and getUserFromJson convert the same seven
 * fields for storage.
 */
package com.valvalin.entity;

import com.helper.log.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷玩家数据: 实名类型, 当日在线时长, 当月充值金额. 本地与云端都保存 toJson 的内容.
 */
public class User {
    //玩家类型: 0 未实名, 1 未满8岁, 2 8-15岁, 3 16-17岁, 4 成年
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CHILD = 1;
    public static final int TYPE_TEEN = 2;
    public static final int TYPE_YOUNG = 3;
    public static final int TYPE_ADULT = 4;

    private String userId;
    private int userType = TYPE_UNKNOWN;
    /**
     * 在线时长(毫秒), 只计 onlineDay (yyyyMMdd) 那一天.
     */
    private long onlineTime;
    private String onlineDay = "";
    /**
     * 充值金额(元), 只计 payMonth (yyyyMM) 那个月.
     */
    private int payTotal;
    private String payMonth = "";
    /**
     * Written only through setSaveTimeStamp and the JSON round trip.
     */
    private long saveTimeStamp;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * A stored total of another day counts as 0.
     */
    public long getOnlineTime(String today) {
        // A total stored under one day's key and read with the next day's key returns 0.
        return today.equals(onlineDay) ? onlineTime : 0;
    }

    /**
     * This replaces the total rather than adding to it, so callers pass the summed value, and a
     * new day overwrites the old day's total.
     */
    public void setOnlineTime(String today, long onlineTime) {
        this.onlineDay = today;
        this.onlineTime = onlineTime;
    }

    /**
     * A stored total of another month counts as 0.
     */
    public int getPayTotal(String month) {
        return month.equals(payMonth) ? payTotal : 0;
    }

    public void setPayTotal(String month, int payTotal) {
        this.payMonth = month;
        this.payTotal = payTotal;
    }

    public void setSaveTimeStamp(long saveTimeStamp) {
        this.saveTimeStamp = saveTimeStamp;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("userType", userType);
            json.put("onlineTime", onlineTime);
            json.put("onlineDay", onlineDay);
            json.put("payTotal", payTotal);
            json.put("payMonth", payMonth);
            json.put("saveTimeStamp", saveTimeStamp);
            return json;
        } catch (JSONException e) {
            // Returns null instead of throwing when a field cannot be put.
            return null;
        }
    }

    /**
     * Returns null for text that is not a JSON object with a userId.
     */
    public static User getUserFromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            User user = new User(obj.getString("userId"));
            // Only userId is required; missing fields fall back to TYPE_UNKNOWN, 0 or an empty
            // string.
            user.userType = obj.optInt("userType", TYPE_UNKNOWN);
            user.onlineTime = obj.optLong("onlineTime");
            user.onlineDay = obj.optString("onlineDay");
            user.payTotal = obj.optInt("payTotal");
            user.payMonth = obj.optString("payMonth");
            user.saveTimeStamp = obj.optLong("saveTimeStamp");
            return user;
        } catch (JSONException e) {
            LogHelper.LogError("AntiAddication:" + "玩家数据解析失败!" + json);
            return null;
        }
    }
}
