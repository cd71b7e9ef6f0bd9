// Stand-in for the Juliang attribution channel (an ad service, not rebuilt); all reports go to LoggingChannel.
package com.norriria.usrcck.plugin.channel;

import com.norriria.usrcck.plugin.SDKParams;

public class Juliang extends LoggingChannel {
    public Juliang(SDKParams sdkParams) {
        super(sdkParams);
    }
}
