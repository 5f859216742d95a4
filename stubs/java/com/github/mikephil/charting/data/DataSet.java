/* Stand-in for MPAndroidChart (not served from Maven Central): charts that hold their data and draw plain bars and slices. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private int[] colors = {Color.rgb(140, 234, 255)};

    DataSet(List<E> entries, String label) {
        // The label is dropped; the library keeps it for the legend.
        this.entries = entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<E> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
