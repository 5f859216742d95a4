/* Stand-in for MPAndroidChart (not served from Maven Central): charts that hold their data and draw plain bars and slices. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private int entryLabelColor;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored: values reach the formatter raw, where the library passes each slice's percentage of
     * the total.
     */
    public void setUsePercentValues(boolean usePercentValues) {
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /** One slice an entry, labelled with its label and its formatted value. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().scaledDensity);
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360 * entries.get(i).getY() / total;
            paint.setColor(data.getDataSet().getColor(i));
            // Whole wedges to the centre, unlike the library, which draws a hole in the middle by
            // default.
            canvas.drawArc(oval, start, sweep, true, paint);
            if (sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                paint.setColor(entryLabelColor);
                canvas.drawText(entries.get(i).getLabel() + " " + data.label(entries.get(i).getY()),
                        cx + (float) (radius * 0.6 * Math.cos(middle)), cy + (float) (radius * 0.6 * Math.sin(middle)), paint);
            }
            start += sweep;
        }
    }
}
