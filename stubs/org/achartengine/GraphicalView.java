/*
 * Stand-in for AChartEngine (org.achartengine), which no registry serves, with the shortened
 * member names this app calls: GraphicalView, the view that draws a chart. It remembers where
 * the last touch went down, so that a click can ask which point it hit; on an x/y chart a drag
 * pans and a pinch zooms along x, as the renderer allows, and zoom listeners are told.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.a.AbstractChart;
import org.achartengine.a.c_2;
import org.achartengine.d.f_2;
import org.achartengine.d.g;

import java.util.ArrayList;
import java.util.List;

public class GraphicalView extends View {

    private final AbstractChart mChart;
    private final Paint mPaint = new Paint();
    private final List<g> mZoomListeners = new ArrayList<>();
    private final ScaleGestureDetector mScaleDetector;
    private final double[] mInitialXRange;
    private float mOldX;
    private float mOldY;
    private float mLastDragX;
    private boolean mDragging;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        mChart = chart;
        mInitialXRange = chart instanceof c_2
                ? new double[] { xyChart().getRenderer().P(), xyChart().getRenderer().Q() } : null;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                xyChart().zoomX(detector.getScaleFactor());
                f();
                f_2 event = new f_2(detector.getScaleFactor() > 1, detector.getScaleFactor());
                for (g listener : mZoomListeners) {
                    listener.a(event);
                }
                return true;
            }
        });
    }

    private c_2 xyChart() {
        return (c_2) mChart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.a(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }

    /** The series and point under the last touch, or null (also when clicks are off). */
    public org.achartengine.b.c_2 a() {
        if (!(mChart instanceof c_2) || !xyChart().getRenderer().isClickEnabled()) {
            return null;
        }
        return xyChart().getSeriesAndPointForScreenCoordinate(mOldX, mOldY);
    }

    /** The value point under the last touch, on an x/y chart; null otherwise. */
    public double[] a(int scale) {
        // scale is ignored; AChartEngine uses it to pick the y axis the point is read against.
        return mChart instanceof c_2 ? xyChart().toRealPoint(mOldX, mOldY) : null;
    }

    /** Goes back to the x range the chart had when this view was made, and tells the zoom listeners. */
    public void d() {
        if (mInitialXRange != null) {
            xyChart().setXRange(mInitialXRange[0], mInitialXRange[1]);
        }
        f();
        for (g listener : mZoomListeners) {
            listener.a();
        }
    }

    /** Draws the chart again. */
    public void f() {
        postInvalidate();
    }

    public void a(g listener, boolean onButtons, boolean onPinch) {
        // onButtons and onPinch are ignored and the listener is always added; AChartEngine adds it
        // only to the zoom tools the flags name.
        mZoomListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mOldX = event.getX();
            mOldY = event.getY();
            mLastDragX = mOldX;
            mDragging = false;
        }
        if (mChart instanceof c_2) {
            if (xyChart().getRenderer().isZoomEnabled()) {
                mScaleDetector.onTouchEvent(event);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                    && !mScaleDetector.isInProgress() && xyChart().getRenderer().isPanEnabled()) {
                mDragging |= Math.abs(event.getX() - mOldX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mDragging) {
                    xyChart().pan(event.getX() - mLastDragX);
                    mLastDragX = event.getX();
                    f();
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
