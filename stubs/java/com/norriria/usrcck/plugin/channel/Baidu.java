// Stand-in for the Baidu attribution channel (an ad service, not rebuilt); all reports go to LoggingChannel.
package com.norriria.usrcck.plugin.channel;

import com.norriria.usrcck.plugin.SDKParams;

public class Baidu extends LoggingChannel {
    public Baidu(SDKParams sdkParams) {
        super(sdkParams);
    }
}
