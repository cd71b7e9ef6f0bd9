/*
 * Loads key/value settings from the developer_config.properties asset into a shared static map via
 * init, which getString then reads, so init must run before any lookup.
 */
package com.valvalin.config;

import android.content.Context;

import com.helper.config.asset.AssetHelper;

import java.util.Map;

/**
 * 配置信息.读取assets目录 & 全局配置类
 */
public class AssetPropConfig {
    static Map<String, String> configs;

    public static void init(Context context) {
        configs = AssetHelper.getAssetPropConfig(context, "developer_config.properties");

    }

    public static String getString(String key) {
        // A missing key returns null.
        if (configs.containsKey(key)) {
            return configs.get(key);
        }

        return null;
    }
}
