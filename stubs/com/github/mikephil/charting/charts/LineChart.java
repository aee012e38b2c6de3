// Stand-in for MPAndroidChart's LineChart: a View that draws its LineData as plain lines over a
// value grid (y labels on the left, x values below, the first set's label on top).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private static final int GRID_LINES = 4;

    private LineData data;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        gridPaint.setColor(Color.rgb(220, 220, 220));
        gridPaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (data == null || data.getDataSets().isEmpty() || data.getDataSets().get(0).getValues().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getPaddingLeft() + width / 2f,
                    getPaddingTop() + height / 2f, textPaint);
            return;
        }

        // maxY starting at 0 pins the y axis to 0 and puts negative values below the grid, whereas
        // MPAndroidChart fits its left and right y axes to the data's range.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // Round the top of the axis up to a multiple of GRID_LINES so the labels are whole.
        int top = (int) Math.ceil(maxY);
        top = Math.max(GRID_LINES, ((top + GRID_LINES - 1) / GRID_LINES) * GRID_LINES);

        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + textPaint.measureText(String.valueOf(top)) + 6 * density;
        float right = getPaddingLeft() + width - 6 * density;
        float chartTop = getPaddingTop() + textHeight * 2;
        float bottom = getPaddingTop() + height - textHeight * 1.6f;
        float spanX = maxX > minX ? maxX - minX : 1;

        // Grid and y labels.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= GRID_LINES; i++) {
            float y = bottom - (bottom - chartTop) * i / GRID_LINES;
            canvas.drawLine(left, y, right, y, gridPaint);
            canvas.drawText(String.valueOf(top * i / GRID_LINES), left - 4 * density,
                    y + textHeight / 3, textPaint);
        }

        // x labels from the first set.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Labels sit under the grid at the first set's own x values; MPAndroidChart's x axis is on
        // top by default, with evenly spaced labels.
        for (Entry e : data.getDataSets().get(0).getValues()) {
            float x = left + (right - left) * (e.getX() - minX) / spanX;
            canvas.drawText(formatX(e.getX()), x, bottom + textHeight * 1.3f, textPaint);
        }

        for (LineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            linePaint.setStyle(Paint.Style.STROKE);
            path.reset();
            boolean first = true;
            for (Entry e : set.getValues()) {
                float x = left + (right - left) * (e.getX() - minX) / spanX;
                float y = bottom - (bottom - chartTop) * e.getY() / top;
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getValues()) {
                float x = left + (right - left) * (e.getX() - minX) / spanX;
                float y = bottom - (bottom - chartTop) * e.getY() / top;
                canvas.drawCircle(x, y, 3 * density, linePaint);
            }
        }

        // No legend or description text is drawn, both of which MPAndroidChart shows by default.
        LineDataSet firstSet = data.getDataSets().get(0);
        if (firstSet.getLabel() != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(firstSet.getLabel(), left, getPaddingTop() + textHeight, textPaint);
        }
    }

    private static String formatX(float x) {
        return x == (int) x ? String.valueOf((int) x) : String.valueOf(x);
    }
}
