/* Stand-in for MPAndroidChart (not served from Maven Central): charts that hold their data and draw plain bars and slices. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; in the library it widens the x range so the edge bars are not cut.
     */
    public void setFitBars(boolean fitBars) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** One bar an entry, its value above it and its x-axis label below, scaled to the highest. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        List<BarEntry> entries = data.getDataSet().getEntries();
        float max = 1;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getY());
        }
        float textSize = data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float slot = (float) getWidth() / entries.size();
        float bottom = getHeight() - 2 * textSize;
        for (int i = 0; i < entries.size(); i++) {
            float top = bottom - (bottom - 2 * textSize) * entries.get(i).getY() / max;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawRect(i * slot + slot / 8, top, (i + 1) * slot - slot / 8, bottom, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(data.label(entries.get(i).getY()), (i + 0.5f) * slot, top - textSize / 2, paint);
            // Labels go at the bottom by entry index whatever the XAxis position, where the
            // library honours setPosition, default TOP.
            canvas.drawText(xAxis.label(i), (i + 0.5f) * slot, getHeight() - textSize / 2, paint);
        }
    }
}
