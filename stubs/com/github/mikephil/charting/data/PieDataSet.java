// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie and the colors they cycle through.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> values;
    private List<Integer> colors = new ArrayList<>();

    /**
     * The label names the whole set; the pie draws each entry's own label.
     */
    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values != null ? values : new ArrayList<>();
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public void setColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) {
            this.colors = colors;
        }
    }

    /**
     * Color of the slice at index; the colors repeat when there are more slices than colors.
     */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}
