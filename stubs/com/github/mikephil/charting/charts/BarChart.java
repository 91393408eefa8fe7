/*
 * Stand-in for MPAndroidChart 2.0.x: a bar chart. Its renderer draws the bars; with several data
 * sets the bars of one x index stand side by side as a group.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRendererBarChart;
import com.github.mikephil.charting.utils.Highlight;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {

    protected BarChartRenderer mRenderer;
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new XAxisRendererBarChart(mViewPortHandler, mXAxis, mLeftAxisTransformer, this);
        mDrawValueAboveBar = true;
    }

    /** The x range spans every group with half of the group space on either side. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        mXChartMin = -0.5f;
        mXChartMax = mData.getXValCount() * getXValuesPerIndex() - 0.5f;
        mDeltaX = mXChartMax - mXChartMin;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mData != null) {
            mRenderer.initBuffers();
        }
    }

    @Override
    protected float getXValuesPerIndex() {
        return mData.getDataSetCount() + mData.getGroupSpace();
    }

    @Override
    protected int getXIndexAt(float xValue) {
        return (int) Math.floor((xValue + 0.5f) / getXValuesPerIndex());
    }

    /** The bar of the group under x; y does not matter. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        float[] pts = { x, y };
        mLeftAxisTransformer.pixelsToValue(pts);
        int xIndex = getXIndexAt(pts[0]);
        int count = mData.getDataSetCount();
        int dataSet = Math.round(pts[0] - BarBuffer.barCenter(xIndex, 0, count, mData.getGroupSpace()));
        dataSet = Math.max(0, Math.min(count - 1, dataSet));
        BarDataSet set = mData.getDataSetByIndex(dataSet);
        return set == null || set.getEntryForXIndex(xIndex) == null ? null : new Highlight(xIndex, dataSet);
    }

    @Override
    protected void drawData(Canvas c) {
        mRenderer.drawData(c);
    }

    @Override
    protected void drawHighlighted(Canvas c, Highlight[] indices) {
        mRenderer.drawHighlighted(c, indices);
    }

    @Override
    protected void drawValues(Canvas c) {
        mRenderer.drawValues(c);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    /** This stand-in draws no highlight arrow. */
    @Override
    public boolean isDrawHighlightArrowEnabled() {
        return false;
    }
}
