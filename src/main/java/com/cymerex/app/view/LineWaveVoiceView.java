/*
 * Animates a recording indicator: a centered text with mirrored vertical lines on both sides whose
 * heights show recent sound levels. startRecord clears the levels and schedules frame every 100
 * ms. Each frame reads a dB value from the record manager if one is set, or else from
 * recordVolume. It maps that value to 0..1 and pushes it onto the front of levels, dropping the
 * oldest entries beyond 18. onDraw places the newest level next to the text, so older levels
 * appear to move outwards. stopRecord cancels the frames, and so does detaching; reattaching while
 * still recording restarts them.
 */
package com.cymerex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cymerex.app.R;
import com.cymerex.app.record.AudioRecordManager;

import java.util.LinkedList;

/**
 * 录音声波动画
 * <p>
 * A text in the middle (the recording time) with vertical wave lines on both sides that move
 * outwards while recording. The height of each new line follows the sound level: taken from the
 * AudioRecordManager given to setThread, or else the last value given to setRecordVolume. Levels
 * are on the scale of ArrayUtils.calculateVolume (dB of the PCM samples, 0 to about 90).
 */
public class LineWaveVoiceView extends View {

    private static final long FRAME_MS = 100;
    private static final int LINE_COUNT = 18;
    /**
     * Levels at or below MIN_DB draw the flat line, at or above MAX_DB the full height.
     */
    private static final float MIN_DB = 30f;
    private static final float MAX_DB = 85f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Newest level first, each in 0..1.
     */
    private final LinkedList<Float> levels = new LinkedList<>();
    private String text = "";
    private AudioRecordManager recordManager;
    private float recordVolume;
    private boolean isRecording;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            float db = recordManager != null ? recordManager.getVolume() : recordVolume;
            // Example: 57.5 dB gives (57.5 - 30) / 55 = 0.5, 20 dB clamps to 0 and 100 dB clamps
            // to 1.
            float level = Math.max(0f, Math.min(1f, (db - MIN_DB) / (MAX_DB - MIN_DB)));
            levels.addFirst(level);
            // This keeps one level per line slot, so the list never grows past LINE_COUNT.
            while (levels.size() > LINE_COUNT) {
                levels.removeLast();
            }
            invalidate();
            // The frame reschedules itself; the chain ends when isRecording is false or its
            // callbacks are removed.
            postDelayed(this, FRAME_MS);
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_black));
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置中间显示的文字（录音时长）
     */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * 设置当前音量（分贝），没有录音线程时用它画声波
     */
    public void setRecordVolume(float volume) {
        this.recordVolume = volume;
    }

    /**
     * 设置录音线程，声波跟随它的音量
     */
    public void setThread(AudioRecordManager recordManager) {
        this.recordManager = recordManager;
    }

    /**
     * 开始声波动画，时长文字从 00:00 开始
     */
    public void startRecord() {
        // Removing any pending frame first stops a second startRecord call from running two chains
        // at twice the rate.
        removeCallbacks(frame);
        levels.clear();
        recordVolume = 0;
        isRecording = true;
        setText("00:00");
        postDelayed(frame, FRAME_MS);
    }

    /**
     * 停止声波动画
     */
    public void stopRecord() {
        isRecording = false;
        removeCallbacks(frame);
        // Dropping the manager makes the next recording use recordVolume unless setThread is
        // called again.
        recordManager = null;
        levels.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isRecording stays true here, which lets onAttachedToWindow resume the animation.
        removeCallbacks(frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isRecording) {
            removeCallbacks(frame);
            postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Half the text width plus a 12dp gap marks where the first line may start on each side.
        float textHalf = textPaint.measureText(text) / 2 + 12 * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by -(ascent + descent) / 2 centers the glyphs vertically, because
        // ascent is negative.
        canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2, textPaint);

        float maxHalf = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: a 400px width gives centerX 200; with textHalf 60 and no padding, the space per
        // line is 140 / 18 ≈ 7.8px.
        float space = (centerX - textHalf - getPaddingLeft()) / LINE_COUNT;
        // When the text leaves no room beside it, only the text is drawn.
        if (space <= 0) {
            return;
        }
        for (int i = 0; i < LINE_COUNT; i++) {
            float level = i < levels.size() ? levels.get(i) : 0f;
            // The half-height is at least 1dp, so silent or not-yet-filled slots show a short flat
            // line.
            float half = Math.max(density, maxHalf * level);
            // Slot i sits half a space into its own cell, so index 0, the newest level, is closest
            // to the text.
            float offset = textHalf + space * i + space / 2;
            canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, linePaint);
            canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, linePaint);
        }
    }
}
