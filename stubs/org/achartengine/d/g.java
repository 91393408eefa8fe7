/*
 * Stand-in for AChartEngine (shortened names as this app calls them): ZoomListener, told when a
 * chart is zoomed or its zoom is reset.
 */
package org.achartengine.d;

public interface g {

    /** The chart was zoomed. */
    void a(f_2 zoomEvent);

    /** The chart's zoom was reset. */
    void a();
}
