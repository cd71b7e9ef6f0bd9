/*
 * Delegates to AssetHelper.getAssetConfigs, which logs read errors and decodes the file as UTF-8.
 */
package com.norriria.usrcck.util;

import android.content.Context;

import com.helper.config.asset.AssetHelper;

public class AssetsUtils {
    /**
     * 读取 assets 下的文本文件；读取失败时返回 ""。
     */
    public static String readAssetsString(Context context, String fileName) {
        return AssetHelper.getAssetConfigs(context, fileName);
    }
}
