/*
 * Null-safe emptiness check; a string of only spaces counts as non-empty.
 */
package com.helper.text;

public class StringHelper {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
