// Stand-in for the publishing platform's application hook interface (not rebuilt).
package com.iwgame.pubsdk.listener;

import android.content.Context;
import android.content.res.Configuration;

public interface PUBIApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
