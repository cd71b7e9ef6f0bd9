// Stand-in for the publishing platform's core (not rebuilt): holds what the host hands in (the game
// activity, the channel plug-in user, a result listener) and the activity callback the plug-in
// registers; onResult/onLoginResult go to the listener.
package com.iwgame.pubsdk.manager;

import android.app.Activity;

import com.iwgame.pubsdk.channelapi.PUBIUser;
import com.iwgame.pubsdk.plugin.PUBUser;
import com.iwgame.pubsdk.plugin.adapter.PUBActivityCallbackAdapter;

public class PUBSDKPlatform {
    /** Result codes as in the plug-in's IWSDKResultConstants (19001 init ok, 19008 logout, ...). */
    public interface ResultListener {
        void onResult(int code, String msg);

        void onLoginResult(String result);
    }

    private static final PUBSDKPlatform instance = new PUBSDKPlatform();
    private Activity activity;
    private PUBIUser user;
    private ResultListener listener;
    private PUBActivityCallbackAdapter activityCallback = new PUBActivityCallbackAdapter();

    public static PUBSDKPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, ResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setUser(PUBIUser user) {
        this.user = user;
    }

    public PUBIUser getUser() {
        return user;
    }

    public void setActivityCallback(PUBActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public PUBActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void onResult(int code, String msg) {
        if (code == 19008) {
            PUBUser.getInstance().setUserLogout(true);
        }
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        PUBUser.getInstance().setUserLogout(false);
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }
}
