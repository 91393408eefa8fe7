/*
 * Stand-in for MPAndroidChart 2.0.x: the chart's size, the content area inside the axis labels,
 * and the horizontal zoom and scroll of the data in it. The zoom is a factor on the full x range
 * (1 shows all of it), the scroll is the fraction of the full range left of the visible part.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mScaleX = 1f;
    private float mMinScaleX = 1f;
    private float mTransX = 0f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        return mContentRect.right >= x - 1;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public float getScaleX() {
        return mScaleX;
    }

    /**
     * This is a fraction of the full x range here, unlike MPAndroidChart, where getTransX gives
     * the touch matrix's x translation in pixels.
     */
    public float getTransX() {
        return mTransX;
    }

    /** Zooms out as far as the minimum zoom allows (to the whole x range without one). */
    public void fitScreen() {
        mScaleX = mMinScaleX;
        setTransX(mTransX);
    }

    public void setMinimumScaleX(float scale) {
        mMinScaleX = Math.max(1f, scale);
        mScaleX = Math.max(mMinScaleX, mScaleX);
        setTransX(mTransX);
    }

    public boolean isFullyZoomedOut() {
        return mScaleX <= 1f;
    }

    /** Zooms by the factor, keeping the x fraction under focusPixel where it is. */
    public void zoomX(float factor, float focusPixel) {
        float width = Math.max(1f, mContentRect.width());
        float focus = mTransX + (focusPixel - mContentRect.left) / (width * mScaleX);
        mScaleX = Math.max(mMinScaleX, mScaleX * factor);
        setTransX(focus - (focusPixel - mContentRect.left) / (width * mScaleX));
    }

    /** Scrolls the data by dx pixels (positive moves it right). */
    public void translateX(float dx) {
        setTransX(mTransX - dx / (Math.max(1f, mContentRect.width()) * mScaleX));
    }

    /** Puts the x fraction at the left edge, as far as the range reaches. */
    public void setTransX(float fraction) {
        mTransX = Math.max(0f, Math.min(fraction, 1f - 1f / mScaleX));
    }
}
