/*
 * A base splash activity: subclasses supply a color, shown as a plain full-window view, and a hook
 * that the main-thread handler runs 1.5 seconds after creation.
 */
package com.xdyxuc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

/**
 * 闪屏：显示 getBackgroundColor() 颜色的纯色界面，SPLASH_DELAY 毫秒后调用 onSplashStop()。
 */
public abstract class GameSplashActivity extends Activity {
    public static final long SPLASH_DELAY = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            onSplashStop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate and setContentView, because window features cannot
        // be requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        handler.postDelayed(stopRunnable, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending hook so that it does not run after the activity is gone.
        handler.removeCallbacks(stopRunnable);
        super.onDestroy();
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
