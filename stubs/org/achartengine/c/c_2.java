/*
 * Stand-in for AChartEngine (shortened names as this app calls them): SimpleSeriesRenderer, how
 * one series (or pie slice) is drawn.
 */
package org.achartengine.c;

import android.graphics.Color;

public class c_2 {

    private int mColor = Color.BLUE;

    /** Sets the colour. */
    public void a(int color) {
        mColor = color;
    }

    /** The colour. */
    public int a() {
        return mColor;
    }

    /** Whether it is drawn with a gradient; this stand-in offers none. */
    public boolean c() {
        // This is fixed to false here, while AChartEngine turns gradients on with
        // setGradientEnabled.
        return false;
    }

    /** The gradient's start colour: the colour. */
    public int d() {
        return mColor;
    }

    /** The gradient's end colour: the colour. */
    public int e() {
        return mColor;
    }

    /** Whether the series shows in the legend; all do. */
    public boolean f() {
        return true;
    }

    /** Whether the slice is drawn out of the pie; none is. */
    public boolean g() {
        return false;
    }
}
