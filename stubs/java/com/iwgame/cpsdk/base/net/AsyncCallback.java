// Stand-in for the publishing platform's HTTP result callback (not rebuilt).
package com.iwgame.cpsdk.base.net;

public interface AsyncCallback {
    /** The reply's "data" when its "code" is 0. */
    void onSuccObj(Object obj);

    /** The reply's "message" when "code" is not 0, or the network error. */
    void onFailed(String msg);
}
