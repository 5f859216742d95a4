/* Stand-in for MPAndroidChart (not served from Maven Central): charts that hold their data and draw plain bars and slices. */
package com.github.mikephil.charting.data;

public class Entry {
    final float y;

    Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
