/*
 * Stand-in for MPAndroidChart 2.0.x: turns values (x, y) into pixels of the content area and
 * back, after the x range, the axis range and the view port's zoom and scroll.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mDeltaX = 1f;
    private float mYMin;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xMin, float deltaX, float yMin, float deltaY) {
        mXMin = xMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mYMin = yMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    private float xScale() {
        return mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX() / mDeltaX;
    }

    /**
     * Y is never zoomed or scrolled here, unlike MPAndroidChart, whose touch matrix scales and
     * translates both axes.
     */
    private float yScale() {
        return mViewPortHandler.contentHeight() / mDeltaY;
    }

    private float xOffset() {
        return mViewPortHandler.contentLeft() - mViewPortHandler.getTransX() * mDeltaX * xScale();
    }

    /** Turns the (x, y) value pairs in place into pixels. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xOffset() + (pts[i] - mXMin) * xScale();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) * yScale();
        }
    }

    /** Turns the (x, y) pixel pairs in place into values. */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXMin + (pixels[i] - xOffset()) / xScale();
            pixels[i + 1] = mYMin + (mViewPortHandler.contentBottom() - pixels[i + 1]) / yScale();
        }
    }

    public void rectValueToPixel(RectF rect) {
        float[] pts = { rect.left, rect.top, rect.right, rect.bottom };
        pointValuesToPixel(pts);
        rect.set(Math.min(pts[0], pts[2]), Math.min(pts[1], pts[3]), Math.max(pts[0], pts[2]),
                Math.max(pts[1], pts[3]));
    }

    public void pathValueToPixel(Path path) {
        Matrix matrix = new Matrix();
        matrix.setTranslate(-mXMin, -mYMin);
        matrix.postScale(xScale(), -yScale());
        matrix.postTranslate(xOffset(), mViewPortHandler.contentBottom());
        path.transform(matrix);
    }
}
