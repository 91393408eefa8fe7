/*
 * Handles gestures on the time series chart. A double tap calls d() on the chart view and turns
 * paging of the graphs sub pager back on through TimeSeriesChart.updatePagerPaging. The other
 * callbacks keep the default behaviour.
 */
package com.dalverex.h2.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.achartengine.GraphicalView;

class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TimeSeriesChart chart;
    final GraphicalView view;

    ChartGestureListener(TimeSeriesChart lchart, GraphicalView view) {
        this.chart = lchart;
        this.view = view;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.d();
        chart.updatePagerPaging(true);
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
