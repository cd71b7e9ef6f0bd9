/*
 * Keeps at most one countdown alive through a static field: creating a timer first cancels and
 * drops any earlier one, and the timer itself only logs when it finishes.
 */
package com.selmedor.loading;

import android.os.CountDownTimer;

import com.helper.log.LogHelper;

public class LoadingCount extends CountDownTimer {
    private static LoadingCount mLoadingCount;//加载画面显示时间

    private LoadingCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public static void onCreateLoadingCount() {
        LogHelper.LogDebug("SDKPlugin: onCreateLoadingCount");
        // Cancel the previous timer first so a second call never leaves two running.
        onCancelLoadingCount();

        // Runs 1000 ms with a 3000 ms tick interval, so the interval is longer than the whole run.
        mLoadingCount = new LoadingCount(1000, 3000);
        mLoadingCount.start();

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        LogHelper.LogDebug("SDKPlugin:onFinishLoadingCount");
    }

    public static void onCancelLoadingCount() {
        LogHelper.LogDebug("SDKPlugin: onCancelLoadingCount");
        if (mLoadingCount != null) {
            mLoadingCount.cancel();
            // Clearing the field makes a repeated cancel a no-op.
            mLoadingCount = null;
        }
    }
}
