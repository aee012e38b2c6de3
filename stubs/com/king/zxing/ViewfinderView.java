/*
 * frameRect is also used by CaptureHelper, so the square drawn here is the area decoded when
 * full-screen scan is off.
 */
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for zxing-lite 1.x's ViewfinderView: darkens the preview outside a centred square scan
 * frame, marks the frame's corners and sweeps a laser line through it.
 */
public class ViewfinderView extends View {

    /** Side of the scan frame as a share of the view's shorter side. */
    static final float FRAME_RATIO = 0.625f;
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;
    private int laserOffset;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    /**
     * attrs goes only to View, so none of zxing-lite's viewfinder attributes, such as the frame
     * color or ratio, are read.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** The centred square scan frame of a width x height area. */
    static void frameRect(int width, int height, Rect out) {
        int size = (int) (Math.min(width, height) * FRAME_RATIO);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        out.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        frameRect(width, height, frame);
        if (frame.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(Color.rgb(0x1f, 0xb3, 0xe2));
        float corner = 16 * density;
        float thick = 4 * density;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        laserOffset = (laserOffset + (int) (2 * density)) % frame.height();
        float y = frame.top + laserOffset;
        canvas.drawRect(frame.left + thick, y, frame.right - thick, y + 2 * density, paint);
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
