/*
 * Stand-in for AChartEngine (shortened names as this app calls them): XYSeriesRenderer, how the
 * points of one x/y series are drawn.
 */
package org.achartengine.c;

import org.achartengine.a.h;

public class f_2 extends c_2 {

    /**
     * The point style starts as null in this stub, unlike AChartEngine, where it starts as POINT.
     */
    private h mPointStyle;
    private boolean mFillPoints;

    /** Sets the shape of the points. */
    public void a(h style) {
        mPointStyle = style;
    }

    public h getPointStyle() {
        return mPointStyle;
    }

    /** Sets whether the points are filled. */
    public void a(boolean fill) {
        mFillPoints = fill;
    }

    public boolean isFillPoints() {
        return mFillPoints;
    }
}
