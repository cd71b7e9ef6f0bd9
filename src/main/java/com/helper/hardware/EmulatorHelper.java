/*
 * Guesses whether the app runs on an emulator by matching Build fingerprint, model, manufacturer,
 * hardware, product, brand and device against emulator markers; one match is enough. It is a
 * stateless singleton, and the context argument is not read.
 */
package com.helper.hardware;

import android.content.Context;
import android.os.Build;

public class EmulatorHelper {
    private static final EmulatorHelper INSTANCE = new EmulatorHelper();

    public static EmulatorHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 根据 Build 信息判断是否运行在模拟器上。
     */
    public boolean isEmulator(Context context) {
        // Checks are case-sensitive and short-circuit in order; the last one needs both BRAND and
        // DEVICE to start with "generic", so a device with only one of them fails that check.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
