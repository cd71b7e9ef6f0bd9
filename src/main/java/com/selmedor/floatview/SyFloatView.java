/*
 * Puts a round 48dp account button on the left edge of an activity's content view, and tapping it
 * opens the user info page through IwgameUserManager. A single static instance is bound to one
 * activity: getInstance swaps it when the activity changes, show adds the button once, and close
 * removes the button and drops the reference so a later show builds a fresh one.
 */
package com.selmedor.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.plugin.gnpub.lvlogin.IwgameUserManager;

/**
 * 悬浮按钮：显示在游戏页面左侧，点击打开用户中心页面
 */
public class SyFloatView {
    private static SyFloatView instance;
    private final Activity mActivity;
    private TextView mButton;

    private SyFloatView(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * One float view per activity; a different activity closes the old one and gets a new one.
     */
    public static SyFloatView getInstance(Activity activity) {
        // The activity check is by identity, and the old activity's button is removed before the
        // new instance replaces it.
        if (instance == null || instance.mActivity != activity) {
            if (instance != null) {
                instance.close();
            }
            instance = new SyFloatView(activity);
        }
        return instance;
    }

    public void show() {
        // Returns early while the button is still attached, so repeated show calls on one instance
        // do not stack buttons.
        if (mButton != null && mButton.getParent() != null) {
            return;
        }
        float density = mActivity.getResources().getDisplayMetrics().density;
        // 48dp converted to pixels, for example density 3 gives 144 px.
        int size = (int) (48 * density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#00796B"));

        mButton = new TextView(mActivity);
        mButton.setText("账号");
        mButton.setTextColor(Color.WHITE);
        mButton.setTextSize(13);
        mButton.setGravity(Gravity.CENTER);
        mButton.setBackground(shape);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IwgameUserManager.showUserInfo(mActivity);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        lp.leftMargin = (int) (8 * density);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(mButton, lp);
    }

    public void close() {
        if (mButton != null && mButton.getParent() != null) {
            ((ViewGroup) mButton.getParent()).removeView(mButton);
        }
        mButton = null;
    }
}
