/*
 * Shows a transparent loading dialog kept as a shared singleton. Showing starts a timer chain:
 * after 2 seconds the tip text changes, then after waitTime more milliseconds the error panel
 * replaces the spinner and the callback hears onLoadFailed. The retry button restarts that chain
 * and calls tryAgain, while the close button dismisses and calls onClose. Dismissing drops all
 * pending timers and clears the singleton, so the next getInstance builds a fresh dialog.
 * setCallback must be called before show, because the timers and buttons use the callback without
 * a null check.
 */
package com.selmedor.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helper.config.res.ResHelper;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private LoadingIndicatorView avLoadingIndicatorView;
    private TextView mTips, mClose, mTryAgain;
    private LinearLayout mLoadError, mLoading;

    private LoadingCallback callback;

    /**
     * Delay in ms from the tip change to the error panel; it grows by 2000 after each failure
     * until it passes 12000.
     */
    private long waitTime = 8000;//8秒后仍然加载失败
    private final Handler handler = new Handler();

    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    private LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    private static LoadingDialog instance;

    /**
     * The context is used only when no cached dialog exists.
     */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0f);
        // Layout and ids are resolved by name at runtime, so these names must exist in the app's
        // resources.
        setContentView(ResHelper.layout(mContext, "fywl_dialog_loading"));
        mTips = findViewById(ResHelper.id(mContext, "dialog_tvtips"));
        mClose = findViewById(ResHelper.id(mContext, "dialog_close"));
        mTryAgain = findViewById(ResHelper.id(mContext, "dialog_tryagain"));
        mLoadError = findViewById(ResHelper.id(mContext, "dialog_lodingerror"));
        mLoading = findViewById(ResHelper.id(mContext, "dialog_loadingview"));

        avLoadingIndicatorView = findViewById(ResHelper.id(mContext, "activity_side_loadingview"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before notifying removes pending timers first.
                dismiss();
                callback.onClose();
            }
        });
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorTips();
                callback.tryAgain();
            }
        });
        // Cancelable is true, but the empty onBackPressed still keeps the back key from closing
        // the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    private void showErrorTips() {
        mLoading.setVisibility(View.VISIBLE);
        mTips.setText("加载中...");
        mLoadError.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTips.setText("网络开小差了，请耐心等待");
                showErrorDialog();
            }
        }, 2000);
    }

    private void showErrorDialog() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay was already taken from the old value, so successive failures wait
                // 8000, 10000, 12000, 14000, then 14000 ms, since 14000 exceeds 12000 and stops
                // growth.
                if (waitTime <= 12000)
                    waitTime = waitTime + 2000;
                callback.onLoadFailed();
                mLoading.setVisibility(View.GONE);
                mLoadError.setVisibility(View.VISIBLE);
            }
        }, waitTime);
    }

    @Override
    public void show() {
        // The first show runs onCreate, so the views exist before showErrorTips uses them.
        super.show();
        showErrorTips();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A dismissed dialog reports no failure: its pending timers are dropped.
        handler.removeCallbacksAndMessages(null);
        // Clearing the singleton makes getInstance build a fresh dialog next time.
        instance = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The indicator animates only while the dialog is started and is hidden again in onStop.
        avLoadingIndicatorView.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        avLoadingIndicatorView.hide();
    }

    /**
     * Left empty so the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
