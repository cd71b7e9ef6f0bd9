/*
 * Decodes Base64 with the platform decoder and reads the bytes as UTF-8; malformed input makes
 * Base64.decode throw IllegalArgumentException.
 */
package com.helper.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Helper {
    /**
     * Base64 解码为 UTF-8 字符串。
     */
    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
