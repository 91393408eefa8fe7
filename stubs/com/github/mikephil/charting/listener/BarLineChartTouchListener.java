/*
 * Stand-in for MPAndroidChart 2.0.x: turns touches on a line, bar or scatter chart into a
 * selection (tap; a drag too when nothing is left to scroll and the chart highlights per drag),
 * scrolling with momentum (drag, fling) and zooming along x (pinch, double tap), as the chart
 * allows, and tells the chart's gesture listener.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class BarLineChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private MotionEvent mCurrentEvent;
    private float mDecelerationVelocityX;
    private long mDecelerationLastTime;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (!mChart.isScaleXEnabled()) {
                            return false;
                        }
                        // Only x is scaled here; MPAndroidChart scales y too when its y scaling is
                        // enabled.
                        mChart.zoomX(detector.getScaleFactor(), detector.getFocusX());
                        OnChartGestureListener listener = mChart.getOnChartGestureListener();
                        if (listener != null) {
                            listener.onChartScale(mCurrentEvent, detector.getScaleFactor(), 1f);
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mCurrentEvent = event;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopDeceleration();
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /** Stops the scrolling that a fling left running. */
    public void stopDeceleration() {
        mDecelerationVelocityX = 0f;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartSingleTapped(e);
        }
        mChart.highlightTouch(mChart.getHighlightByTouchPoint(e.getX(), e.getY()));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartDoubleTapped(e);
        }
        if (mChart.isDoubleTapToZoomEnabled() && mChart.isScaleXEnabled()) {
            // Zooms only along x here; MPAndroidChart zooms y by 1.4 as well.
            mChart.zoomX(1.4f, e.getX());
            if (listener != null) {
                listener.onChartScale(e, 1.4f, 1f);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mChart.isHighlightPerDragEnabled() && mChart.isFullyZoomedOut()) {
            mChart.highlightTouch(mChart.getHighlightByTouchPoint(e2.getX(), e2.getY()));
        } else if (mChart.isDragEnabled()) {
            // Only x moves here; MPAndroidChart drags along y as well.
            mChart.translateX(-distanceX);
            OnChartGestureListener listener = mChart.getOnChartGestureListener();
            if (listener != null) {
                listener.onChartTranslate(e2, -distanceX, -distanceY);
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        OnChartGestureListener listener = mChart.getOnChartGestureListener();
        if (listener != null) {
            listener.onChartFling(e1, e2, velocityX, velocityY);
        }
        if (mChart.isDragEnabled() && !(mChart.isHighlightPerDragEnabled() && mChart.isFullyZoomedOut())) {
            mDecelerationVelocityX = velocityX;
            mDecelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
            mChart.postOnAnimation(this::computeScroll);
        }
        return true;
    }

    /** One frame of the scrolling after a fling: moves on and slows down until it stops. */
    private void computeScroll() {
        if (Math.abs(mDecelerationVelocityX) < 1f) {
            mDecelerationVelocityX = 0f;
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        mChart.translateX(mDecelerationVelocityX * (now - mDecelerationLastTime) / 1000f);
        mDecelerationVelocityX *= 0.9f;
        mDecelerationLastTime = now;
        mChart.postOnAnimation(this::computeScroll);
    }
}
