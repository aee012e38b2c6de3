/*
 * Draws a ring progress indicator: a full grey circle with, on top, a round-capped arc in the
 * primary color whose sweep is the progress out of 100, starting at the top. setProgress clamps
 * the value and asks for a redraw. onDraw fits the largest square inside the padding, centers it,
 * and shrinks the oval by half the stroke so the stroke stays inside the square.
 */
package com.cymerex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cymerex.app.R;

/**
 * 圆形进度条
 * <p>
 * A grey ring with the progress (0-100) drawn over it as an arc in the primary color, clockwise
 * from the top.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp, for example 9px at density 3.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(ContextCompat.getColor(context, R.color.color_gray));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * 设置进度 0-100，超出范围的值按边界处理
     */
    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 100×80 view with no padding and a 9px stroke gives size 80, left 10, top 0,
        // and an oval of (14.5, 4.5, 85.5, 75.5).
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        rect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // -90 degrees is the top of the oval, and progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progressPaint);
    }
}
