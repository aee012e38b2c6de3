/*
 * Builds a single-line data set from a list of counts, colors it with the app's primary color and
 * hands it to the LineChart given at construction. Each call replaces the chart's data, so the
 * chart always shows only the latest list; an empty list leaves a set with no points.
 */
package com.cymerex.app.chart;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.cymerex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页设备运行折线图
 */
public class LineChartManage {

    private final LineChart lineChart;

    public LineChartManage(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    /**
     * Draws one point per count, in order: x is the position (1, 2, 3 ...), y the count. A null
     * count is drawn as 0.
     */
    public void showLineChart(List<Integer> workCount) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < workCount.size(); i++) {
            Integer count = workCount.get(i);
            entries.add(new Entry(i + 1, count == null ? 0 : count));
        }
        // The set gets no label text.
        LineDataSet dataSet = new LineDataSet(entries, null);
        dataSet.setColor(ContextCompat.getColor(lineChart.getContext(), R.color.colorPrimary));
        lineChart.setData(new LineData(dataSet));
        // Makes the chart repaint with the new data; setData on its own does not redraw it.
        lineChart.invalidate();
    }
}
