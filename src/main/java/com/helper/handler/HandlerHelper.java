/*
 * Posts runnables to the main thread; the handler is built eagerly from the main looper, and init
 * only rebinds it to the activity's main looper.
 */
package com.helper.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HandlerHelper {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity) {
        mainHandler = new Handler(activity.getMainLooper());
    }

    /**
     * 投递到主线程执行。
     */
    public static void runOnMainThread(Runnable runnable) {
        // post returns at once and the runnable runs later, even when called from the main thread.
        mainHandler.post(runnable);
    }
}
