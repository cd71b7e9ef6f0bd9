/*
 * Keeps the list of signed-in accounts in SharedPref under one key, stored as a fastjson array
 * with the most recent account first. Saving an account puts it at index 0 and drops any earlier
 * entry that has the same account id. The remove methods rewrite the stored list without the
 * matching account, and getLastLvanUserInfo returns index 0. No method caches the list: each
 * lookup reads and parses the stored string again. Accounts are matched only by their int account
 * id.
 */
package com.plugin.gnpub.lvlogin.user;

import com.helper.log.LogHelper;
import com.helper.persistent.shared.SharedPref;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.model.LVANUserParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息存储工具类
 */

public class UserModelUtil {
    private final static String TAG = "UserModelUtil";
    /**
     * SharedPref key that holds the whole serialized account list.
     */
    private final static String _USREMODEL = "iwuser";

    /**
     * Returns false only when userInfo is null; every other call writes the list and returns true.
     */
    public static boolean saveLvanUser(LVANUserParams userInfo) {
        if (userInfo == null) {
            LogHelper.LogDebug("SDKPlugin: UserModelUtil -- userInfo == null ");
            return false;
        }
        List<LVANUserParams> list = new ArrayList<>();
        // A new account is put in front. A known account is moved to the front, so each id appears
        // once. E.g. stored [A(1), B(2)], then saving B gives [B, A].
        if (getLvanUserList() != null && getLvanUserList().size() > 0) {
            if (checkUserInData(userInfo) == -1) {
                list = getLvanUserList();
                list.add(0, userInfo);
            } else {
                list = removeIwUserAndAdd(userInfo);
            }
        } else {
            list.add(0,userInfo);
        }
        SharedPref.put(_USREMODEL, JSON.toJSONString(list));
        LogHelper.LogDebug("SDKPlugin: UserModelUtil -- saveIwUser： " + userInfo.toString());
        return true;
    }

    /**
     * Returns the index of the first stored entry whose account id equals the given user's, or -1
     * when the list is empty or has no match. Each loop step reads storage again.
     */
    private static int checkUserInData(LVANUserParams userInfo) {
        if (getLvanUserList() == null || getLvanUserList().size() <= 0) {
            return -1;
        }
        int mCurrentIndex = -1;
        for (int i = 0; i < getLvanUserList().size(); i++) {
            if (getLvanUserList().get(i).getPubsdkAccountId() == userInfo.getPubsdkAccountId()) {
                mCurrentIndex = i;
                break;
            }
        }
        return mCurrentIndex;
    }

    /**
     * Same search as the other overload, but it takes a raw account id.
     */
    private static int checkUserInData(int  accountId) {
        if (getLvanUserList() == null || getLvanUserList().size() <= 0) {
            return -1;
        }
        int mCurrentIndex = -1;
        for (int i = 0; i < getLvanUserList().size(); i++) {
            if (getLvanUserList().get(i).getPubsdkAccountId() == accountId) {
                mCurrentIndex = i;
                break;
            }
        }
        return mCurrentIndex;
    }

    /**
     * Returns an empty list when nothing is stored. If parsing throws, the exception is printed
     * and the empty list built at the start is returned.
     */
    public static List<LVANUserParams> getLvanUserList() {
        List<LVANUserParams> list = new ArrayList<>();
        try {
            String data = SharedPref.get(_USREMODEL, "");
            if (data == null || data.isEmpty()) {
                LogHelper.LogDebug("SDKPlugin: UserModelUtil -- getIwUserList：0");
                return list;
            }
            list = JSONObject.parseArray(data, LVANUserParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static LVANUserParams getLastLvanUserInfo() {
        List<LVANUserParams> list = new ArrayList<>();
        try {
            String data = SharedPref.get(_USREMODEL, "");
            // Unlike getLvanUserList, an empty stored value gives null here rather than an empty
            // list.
            if (data.isEmpty()) {
                return null;
            }
            list = JSONObject.parseArray(data, LVANUserParams.class);
            LogHelper.LogDebug("SDKPlugin: UserModelUtil -- getLastIwUserInfo: " + list.size());
            return list.size() > 0 ? list.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The index comes from a fresh read of the same storage, so it points into this list. The
     * returned list is not written back; saveLvanUser persists it.
     */
    private static List<LVANUserParams> removeIwUserAndAdd(LVANUserParams userInfo) {
        List<LVANUserParams> list = getLvanUserList();
        if (checkUserInData(userInfo) != -1) {
            list.remove(checkUserInData(userInfo));
        }
        list.add(0,userInfo);
        LogHelper.LogDebug("SDKPlugin: UserModelUtil -- removeIwUserAndAdd: " + list.size());
        return list;
    }

    /**
     * The list is rewritten even when no entry matches, and the saved list is returned.
     */
    public static List<LVANUserParams> removeLvanUserAndSave(LVANUserParams iwUser) {
        List<LVANUserParams> list = getLvanUserList();

        int index = checkUserInData(iwUser);
        if (index != -1) {
            list.remove(index);
        }
        SharedPref.put(_USREMODEL, com.alibaba.fastjson.JSON.toJSONString(list));
        LogHelper.LogDebug("SDKPlugin: UserModelUtil -- removeIwUserAndSave: " + list.size());
        return list;
    }

    public static List<LVANUserParams> removeLvanUserAndSave(String iwUserId) {
        List<LVANUserParams> list = getLvanUserList();
        // Integer.parseInt throws NumberFormatException for a non-numeric id, and nothing here
        // catches it.
        int index = checkUserInData(Integer.parseInt(iwUserId));
        if (index != -1) {
            list.remove(index);
        }
        String userList = com.alibaba.fastjson.JSONObject.toJSONString(list);
        SharedPref.put(_USREMODEL, userList);
        LogHelper.LogDebug("SDKPlugin: UserModelUtil -- removeIwUserAndSave: " + userList);
        return list;
    }

    /**
     * Fills only the account id (parsed from the "pubAccountId" string), isRealAuth, leftTime and
     * isNewUser. All other fields keep their defaults.
     */
    public static LVANUserParams string2LVANUserParams(String userStr) {
        LVANUserParams result = new LVANUserParams();
        JSONObject user = JSONObject.parseObject(userStr);
        result.setPubsdkAccountId(Integer.parseInt(user.getString("pubAccountId")));
        result.setRealAuthResult(user.getInteger("isRealAuth"));
        result.setLeftTime(user.getLong("leftTime"));
        result.setNewUser(user.getBoolean("isNewUser"));
        return result;
    }

}
