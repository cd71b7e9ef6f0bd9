// Stand-in for the Kuaishou attribution channel (an ad service, not rebuilt); all reports go to LoggingChannel.
package com.norriria.usrcck.plugin.channel;

import com.norriria.usrcck.plugin.SDKParams;

public class Kuaishou extends LoggingChannel {
    public Kuaishou(SDKParams sdkParams) {
        super(sdkParams);
    }
}
