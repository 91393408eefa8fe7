/*
 * Stand-in for AChartEngine (shortened names as this app calls them): SeriesSelection, the series
 * and point that a touch landed on.
 */
package org.achartengine.b;

public class c_2 {

    private final int mSeriesIndex;
    private final int mPointIndex;

    /**
     * AChartEngine's selection also carries the point's x and value.
     */
    public c_2(int seriesIndex, int pointIndex) {
        mSeriesIndex = seriesIndex;
        mPointIndex = pointIndex;
    }

    /** The index of the series. */
    public int a() {
        return mSeriesIndex;
    }

    /** The index of the point in its series. */
    public int b() {
        return mPointIndex;
    }
}
