// Stand-in for the publishing platform's user state (not rebuilt): logged out after a 19008 result
// until the next login result (both set by PUBSDKPlatform).
package com.iwgame.pubsdk.plugin;

public class PUBUser {
    private static final PUBUser instance = new PUBUser();
    private boolean userLogout = false;

    public static PUBUser getInstance() {
        return instance;
    }

    public boolean isUserLogout() {
        return userLogout;
    }

    public void setUserLogout(boolean userLogout) {
        this.userLogout = userLogout;
    }
}
