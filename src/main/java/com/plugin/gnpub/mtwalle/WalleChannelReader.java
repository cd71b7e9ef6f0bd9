/*
 * Finds the installed APK's path from a Context and passes that file to ChannelReader. It returns
 * the ChannelInfo, its channel string, the whole key/value map, or one value from that map. Each
 * call works out the path again and reads the file again. A null or empty path gives null, or the
 * caller's default for getChannel.
 */
package com.plugin.gnpub.mtwalle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    /**
     * The default is kept only when no ChannelInfo is found. Otherwise whatever getChannel returns
     * replaces it.
     */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = defaultChannel;
        ChannelInfo channelInfo = getChannelInfo(context);
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }
        return channel;
    }

    public static ChannelInfo getChannelInfo(Context context) {
        ChannelInfo defaultChannelInfo = null;
        String apkPath = getApkPath(context);
        if (!TextUtils.isEmpty(apkPath)) {
            defaultChannelInfo = ChannelReader.get(new File(apkPath));
        }
        return defaultChannelInfo;
    }

    /**
     * Returns null both when no map can be read and when the key is absent, so callers cannot tell
     * these cases apart.
     */
    public static String get(Context context, String key) {
        String defaultValue = null;
        Map<String, String> channelMap = getChannelInfoMap(context);
        if (channelMap != null) {
            defaultValue = channelMap.get(key);
        }
        return defaultValue;
    }

    public static Map<String, String> getChannelInfoMap(Context context) {
        Map<String, String> defaultChannel = null;
        String apkPath = getApkPath(context);
        if (!TextUtils.isEmpty(apkPath)) {
            defaultChannel = ChannelReader.getMap(new File(apkPath));
        }
        return defaultChannel;
    }

    /**
     * Any Throwable is swallowed here, including the NullPointerException from a null context, and
     * the method then returns null.
     */
    private static String getApkPath(Context context) {
        String defaultPath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            defaultPath = appInfo.sourceDir;
        } catch (Throwable e) {
        }
        return defaultPath;
    }
}
