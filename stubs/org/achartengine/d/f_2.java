/*
 * Stand-in for AChartEngine (shortened names as this app calls them): ZoomEvent, one step of
 * zooming a chart.
 */
package org.achartengine.d;

public class f_2 {

    private final boolean mZoomIn;
    private final float mZoomRate;

    public f_2(boolean zoomIn, float zoomRate) {
        mZoomIn = zoomIn;
        mZoomRate = zoomRate;
    }

    /** Whether the chart was zoomed in. */
    public boolean a() {
        return mZoomIn;
    }

    /** The factor the visible range shrank by (above 1 when zooming in). */
    public float b() {
        return mZoomRate;
    }
}
