// Stand-in for the Xiaoshoubing attribution channel (an ad service, not rebuilt); all reports go to LoggingChannel.
package com.norriria.usrcck.plugin.channel;

import com.norriria.usrcck.plugin.SDKParams;

public class Xiaoshoubing extends LoggingChannel {
    public Xiaoshoubing(SDKParams sdkParams) {
        super(sdkParams);
    }
}
