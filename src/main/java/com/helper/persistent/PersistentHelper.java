/*
 * Forwards setup to SharedPref; a second call only swaps in a handle to the same preferences file.
 */
package com.helper.persistent;

import android.app.Activity;

import com.helper.persistent.shared.SharedPref;

public class PersistentHelper {
    /**
     * 初始化持久化（SharedPreferences）。
     */
    public static void init(Activity activity) {
        SharedPref.init(activity);
    }
}
