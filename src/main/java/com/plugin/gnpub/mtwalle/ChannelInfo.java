/*
 * Holds one channel name, fixed at construction and returned unchanged by getChannel.
 */
package com.plugin.gnpub.mtwalle;

/**
 * 渠道信息
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
