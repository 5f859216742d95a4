/* Stand-in for MPAndroidChart (not served from Maven Central): charts that hold their data and draw plain bars and slices. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
