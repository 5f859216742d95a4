/* Stand-in for MPAndroidChart (not served from Maven Central): charts that hold their data and draw plain bars and slices. */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
