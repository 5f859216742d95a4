/* Stand-in for MPAndroidChart (not served from Maven Central): charts that hold their data and draw plain bars and slices. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    /**
     * Stored only; the library spaces axis labels by it.
     */
    float granularity = 1f;
    ValueFormatter valueFormatter;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label drawn at value: the formatter's, else the plain number. */
    public String label(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getAxisLabel(value, this);
    }
}
