package com.cymerex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cymerex.app.R;

import java.util.Random;

/**
 * 音乐播放跳动指示器
 * <p>
 * Three bars in the primary color that jump while the row is playing. setPause(true) freezes them
 * where they are; the bars only move while the view is attached and visible.
 */
public class Indicator extends View {

    private static final int BAR_COUNT = 3;
    private static final long FRAME_MS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Height of each bar as a fraction of the view height.
     */
    private final float[] levels = {0.4f, 0.8f, 0.6f};
    private boolean pause;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < BAR_COUNT; i++) {
                levels[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * 暂停/继续跳动
     */
    public void setPause(boolean pause) {
        this.pause = pause;
        updateRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    private void updateRunning() {
        boolean shouldRun = !pause && isAttachedToWindow() && isShown();
        if (shouldRun && !running) {
            running = true;
            post(frame);
        } else if (!shouldRun && running) {
            running = false;
            removeCallbacks(frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Bars and gaps share the width: BAR_COUNT bars, BAR_COUNT - 1 gaps half a bar wide.
        float barWidth = width / (BAR_COUNT + (BAR_COUNT - 1) * 0.5f);
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float left = getPaddingLeft() + i * barWidth * 1.5f;
            canvas.drawRect(left, bottom - height * levels[i], left + barWidth, bottom, paint);
        }
    }
}
