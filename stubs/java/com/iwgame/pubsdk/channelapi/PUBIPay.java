// Stand-in for the publishing platform's channel pay interface (not rebuilt).
package com.iwgame.pubsdk.channelapi;

import com.iwgame.pubsdk.model.PUBPayParams;

public interface PUBIPay {
    void pay(PUBPayParams params);

    boolean isSupportMethod(String methodName);
}
