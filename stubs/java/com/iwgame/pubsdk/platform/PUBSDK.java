// Stand-in for the publishing platform's static entry (not rebuilt): the game activity the host
// handed in, and logout through the channel plug-in user.
package com.iwgame.pubsdk.platform;

import android.app.Activity;

import com.iwgame.pubsdk.manager.PUBSDKPlatform;

public class PUBSDK {
    public static Activity getActivity() {
        return PUBSDKPlatform.getInstance().getActivity();
    }

    public static void logout() {
        if (PUBSDKPlatform.getInstance().getUser() != null) {
            PUBSDKPlatform.getInstance().getUser().logout();
        }
    }
}
