/*
 * Keeps one record per user in shared preferences under USER_INFO followed by the user id, and
 * syncs it with the server through HttpProxy. initUser shows a loading dialog, fetches the record
 * from the server, caches it locally and then reports back. getUser reads only the cached copy.
 * saveUser uploads a record and caches it locally at the same time, and every cache write stamps
 * the record with the current time.
 */
package com.valvalin.dao;

import android.app.Activity;
import android.content.Context;

import com.selmedor.loading.LoadingCallback;
import com.selmedor.loading.LoadingDialog;
import com.helper.log.LogHelper;
import com.helper.network.http.AsyncCallback;
import com.helper.persistent.shared.SharedPref;
import com.helper.text.StringHelper;
import com.valvalin.define.AsyncRetCallback;
import com.valvalin.entity.User;
import com.valvalin.net.HttpProxy;

import java.util.Date;

import org.json.JSONObject;

/**
 * 用户数据Dao类, 本地数据
 */
public class UserDao {
    private static final String USER_PREFIX = "USER_INFO";

    public static void initUser(final Activity context, final String userId, final AsyncRetCallback callBack) {

        // Closing the dialog finishes the activity, and retry reruns the fetch with the same
        // activity, id and callback.
        LoadingDialog.getInstance(context).setCallback(new LoadingCallback() {
            @Override
            public void onClose() {
                context.finish();
            }

            @Override
            public void tryAgain() {
                initUserEx(context, userId, callBack);
            }

            @Override
            public void onLoadFailed() {
            }
        });

        initUserEx(context, userId, callBack);
    }

    private static void initUserEx(final Context context, final String userId, final AsyncRetCallback callBack) {
        // A null context or a null or empty id returns silently, so no dialog appears and the
        // callback never fires.
        if (context == null || userId == null || userId.length() <= 0) {
            return;
        }

        LoadingDialog.getInstance(context).show();

        HttpProxy.getUserData(userId, new AsyncCallback() {
            @Override
            public void onSuccObj(Object obj) {
                if (obj != null) {
                    String dataStr = obj.toString();
                    if (dataStr != null && dataStr.length() > 0) {
                        // The server payload is parsed and cached here, and the callback below
                        // gets only null, so callers read the fetched user afterwards through
                        // getUser.
                        User user = User.getUserFromJson(dataStr);
                        UserDao.saveUserEx(context, user);
                    }
                }

                if (callBack != null) {
                    callBack.onReturnObj(null);
                }

                LoadingDialog.getInstance(context).dismiss();
            }

            @Override
            public void onFailed(String error) {
                // Failure also reports null, so the callback argument does not tell failure from
                // success.
                if (callBack != null) {
                    callBack.onReturnObj(null);
                }

                LoadingDialog.getInstance(context).dismiss();
            }
        });
    }


    public static User getUser(Context context, String userId) {
        User user = null;
        if (context == null || userId == null || userId.length() <= 0) {
            return null;
        }

        // The key is the prefix joined to the id, so id 42 gives USER_INFO42; a missing entry
        // yields an empty string and the method returns null.
        String userStr = SharedPref.get(USER_PREFIX + userId, "");
        if (!StringHelper.isNullOrEmpty(userStr)) {
            user = User.getUserFromJson(userStr);
        }

        return user;
    }

    public static void saveUser(Context context, final User user) {
        if (context == null || user == null || user.getUserId() == null || user.getUserId().length() <= 0) {
            return;
        }

        HttpProxy.postUserData(user, new AsyncCallback() {
            @Override
            public void onSuccObj(Object obj) {
                LogHelper.LogDebug("AntiAddication:" + "玩家数据提交成功!" + user.getUserId());
            }

            @Override
            public void onFailed(String error) {
                LogHelper.LogDebug("AntiAddication:" + "玩家数据提交失败!" + user.getUserId());
            }
        });

        // The local save runs whatever the upload outcome, because the upload callbacks above only
        // log.
        saveUserEx(context, user);
    }

    public static void saveUserEx(Context context, User user) {
        if (context == null || user == null || user.getUserId() == null || user.getUserId().length() <= 0) {
            return;
        }

        // Milliseconds since the epoch are set on the caller's own User object before it is
        // serialized.
        user.setSaveTimeStamp(new Date().getTime());
        JSONObject jsonObject = user.toJson();
        // If toJson returns null, nothing is written and any older cached record stays.
        if (jsonObject != null) {
            SharedPref.put(USER_PREFIX + user.getUserId(), jsonObject.toString());
        }
    }
}
