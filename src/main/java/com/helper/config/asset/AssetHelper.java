/*
 * Reads files from the APK's assets, either as whole UTF-8 text or as Java properties copied into
 * a string map. Both methods catch every exception, log it and return an empty result instead of
 * throwing, so a caller cannot tell a missing file from an empty one.
 */
package com.helper.config.asset;

import android.content.Context;

import com.helper.log.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AssetHelper {
    /**
     * 读取 assets 下的文本文件；文件不存在或读取失败时返回 ""（不会返回 null）。
     */
    public static String getAssetConfigs(Context context, String fileName) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded only after the whole file is read, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogHelper.LogError("AssetHelper: cannot read " + fileName + ": " + e);
            return "";
        }
    }

    /**
     * 读取 assets 下的 .properties 文件为 Map；读取失败时返回空 Map。
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> configs = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Loading through a UTF-8 reader lets values hold non-Latin text; Properties.load on a
            // raw stream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String key : properties.stringPropertyNames()) {
                configs.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            // Copying starts only after load returns, so a failure while loading leaves the map
            // empty.
            LogHelper.LogError("AssetHelper: cannot read " + fileName + ": " + e);
        }
        return configs;
    }
}
