/*
 * Stand-in for MPAndroidChart 2.0.x: bars with their spacing, shadow and highlight styles.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    /** Space left free in each bar's slot, as a fraction of it. */
    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public int getBarShadowColor() {
        // Fixed here; MPAndroidChart returns a settable colour with this default.
        return Color.rgb(215, 215, 215);
    }

    public int getHighLightAlpha() {
        return 120;
    }
}
