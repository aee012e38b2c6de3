package com.cymerex.app.chart;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.cymerex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页任务推送饼图
 */
public class PieChartManage {

    private final PieChart pieChart;

    public PieChartManage(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    /**
     * 显示饼图
     *
     * @param ratios 每块所占比例
     * @param labels 每块的说明，与 ratios 一一对应
     * @param total  总数，显示在饼图中间
     */
    public void showPicChart(ArrayList<Float> ratios, ArrayList<String> labels, int total) {
        List<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < ratios.size(); i++) {
            entries.add(new PieEntry(ratios.get(i), i < labels.size() ? labels.get(i) : null));
        }
        // The first slice (success) in the primary color, the second (fail) in the accent color.
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(pieChart.getContext(), R.color.colorPrimary));
        colors.add(ContextCompat.getColor(pieChart.getContext(), R.color.colorAccent));
        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setColors(colors);
        pieChart.setData(new PieData(dataSet));
        pieChart.setCenterText(String.valueOf(total));
        pieChart.invalidate();
    }
}
