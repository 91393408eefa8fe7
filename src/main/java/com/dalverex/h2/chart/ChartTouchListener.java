/*
 * Passes each touch on the chart view to a GestureDetector and returns false, so the view's own
 * handling, clicks included, still runs.
 */
package com.dalverex.h2.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {
    final TimeSeriesChart chart;
    final GestureDetector detector;

    ChartTouchListener(TimeSeriesChart lchart, GestureDetector gestureDetector) {
        chart = lchart;
        detector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
