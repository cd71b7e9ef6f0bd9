package com.plugin.gnpub.mtwalle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取打包时写入 APK Signing Block 的渠道信息：一个 JSON 对象，渠道名在 "channel" 下。
 */
public final class ChannelReader {
    /**
     * Id of the signing block entry that holds the channel JSON.
     */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";

    private ChannelReader() {
    }

    /**
     * Null when the file has no channel payload or the payload names no channel.
     */
    public static ChannelInfo get(File apkFile) {
        Map<String, String> result = getMap(apkFile);
        if (result == null || result.get(CHANNEL_KEY) == null) {
            return null;
        }
        return new ChannelInfo(result.get(CHANNEL_KEY));
    }

    /**
     * All payload keys with their values as strings; null when there is no payload or it is not
     * a JSON object.
     */
    public static Map<String, String> getMap(File apkFile) {
        String raw = PayloadReader.getString(apkFile, CHANNEL_BLOCK_ID);
        if (raw == null) {
            return null;
        }
        try {
            JSONObject obj = JSONObject.parseObject(raw);
            if (obj == null) {
                return null;
            }
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<String, Object> entry : obj.entrySet()) {
                result.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
            return result;
        } catch (JSONException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }
}
