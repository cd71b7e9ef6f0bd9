/*
 * Draws a 270-degree white arc whose start angle follows the uptime clock, so the arc turns a
 * little with each frame. show turns on the redraw loop and hide breaks it.
 */
package com.selmedor.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc; show() starts it, hide() stops and hides it.
 */
public class LoadingIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mRunning;

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
    }

    public void show() {
        mRunning = true;
        setVisibility(VISIBLE);
        postInvalidateOnAnimation();
    }

    public void hide() {
        mRunning = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, but at least 2 px, so a 100x60 view gives 6.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        mPaint.setStrokeWidth(stroke);
        // Inset by the stroke width so the thick line is not clipped at the view's edges.
        mBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // One turn per second.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(mBounds, start, 270f, false, mPaint);
        // Each frame schedules the next only while running, which is how hide ends the loop.
        if (mRunning) {
            postInvalidateOnAnimation();
        }
    }
}
