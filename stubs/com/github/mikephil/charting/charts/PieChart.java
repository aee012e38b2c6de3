// Stand-in for MPAndroidChart's PieChart: a View that draws its PieData as plain slices in
// proportion to their values, a hole with the center text, and a legend of the entry labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private CharSequence centerText;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        holePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        if (data == null || data.getDataSet() == null || data.getDataSet().getValues().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getPaddingLeft() + width / 2f,
                    getPaddingTop() + height / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getValues();

        // Pie on the left half (or the whole height), legend to its right.
        float diameter = Math.min(height, width / 2f) - 8 * density;
        float cx = getPaddingLeft() + 4 * density + diameter / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);

        float total = 0;
        for (PieEntry e : entries) {
            total += Math.max(0, e.getValue());
        }
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.max(0, entries.get(i).getValue());
            float sweep = total > 0 ? 360f * value / total : 360f / entries.size();
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            start += sweep;
        }
        canvas.drawCircle(cx, cy, diameter / 4f, holePaint);
        if (centerText != null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy + textHeight / 3, textPaint);
        }

        // Legend: a color square and the entry label per slice.
        textPaint.setTextAlign(Paint.Align.LEFT);
        float legendX = cx + diameter / 2f + 12 * density;
        float lineHeight = textHeight * 1.8f;
        float legendY = cy - lineHeight * (entries.size() - 1) / 2f;
        // Slices carry no text here; MPAndroidChart by default writes each entry's label and value
        // on its slice and puts the legend below the chart.
        for (int i = 0; i < entries.size(); i++) {
            float y = legendY + lineHeight * i;
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(legendX, y - textHeight / 2, legendX + textHeight, y + textHeight / 2, slicePaint);
            String label = entries.get(i).getLabel();
            if (label != null) {
                canvas.drawText(label, legendX + textHeight * 1.5f, y + textHeight / 3, textPaint);
            }
        }
    }
}
