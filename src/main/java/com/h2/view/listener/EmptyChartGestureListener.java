/*
 * Implements OnChartGestureListener with an empty body for each callback. A chart given this
 * listener ignores these gestures, and a subclass can override only the callbacks it needs.
 */
package com.h2.view.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

public class EmptyChartGestureListener implements OnChartGestureListener {
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
