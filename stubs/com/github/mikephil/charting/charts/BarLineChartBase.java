/*
 * Stand-in for MPAndroidChart 2.0.x: the base of the charts with an x axis and y axes (line, bar,
 * scatter). It lays out the content area inside the axis labels, draws the grid, the y axis's
 * background and limit lines with their shaded bands, and zooms and scrolls along x.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mDragEnabled;
    protected boolean mScaleXEnabled;
    protected boolean mDoubleTapToZoomEnabled;
    protected boolean mHighlightPerDragEnabled;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    protected Paint mAxisPaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mChartTouchListener = new BarLineChartTouchListener(this);
        mDragEnabled = true;
        mScaleXEnabled = true;
        mDoubleTapToZoomEnabled = true;
        mHighlightPerDragEnabled = true;
        mDrawGridBackground = true;
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void calcMinMax() {
        mXChartMin = 0f;
        mXChartMax = mData.getXValCount() - 1;
        mDeltaX = Math.abs(mXChartMax - mXChartMin);
        calcAxis(mAxisLeft, AxisDependency.LEFT);
        calcAxis(mAxisRight, AxisDependency.RIGHT);
        mXAxis.setValues(mData.getXVals());
    }

    /** Sets the axis range from the sets drawn against it, or from all sets if none is. */
    private void calcAxis(YAxis axis, AxisDependency dependency) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int pass = 0; pass < 2 && min > max; pass++) {
            for (DataSet<? extends Entry> set : mData.getDataSets()) {
                if ((pass == 1 || set.getAxisDependency() == dependency) && set.getEntryCount() > 0) {
                    min = Math.min(min, set.getYMin());
                    max = Math.max(max, set.getYMax());
                }
            }
        }
        axis.calculate(min > max ? 0f : min, min > max ? 0f : max);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Transformer getTransformer(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** Axes here always grow upwards. */
    public boolean isInverted(AxisDependency axis) {
        return false;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    /** This stand-in zooms along x only. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** This stand-in zooms along x only, so pinching zooms x alone either way. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** Shows at most this much of the x range at once. */
    public void setVisibleXRange(float range) {
        if (range > 0f) {
            mViewPortHandler.setMinimumScaleX(mDeltaX / range);
        }
        invalidate();
    }

    /** Scrolls so that the x value is at the left edge, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        if (mDeltaX > 0f) {
            mViewPortHandler.setTransX((xValue - mXChartMin) / mDeltaX);
        }
        invalidate();
    }

    /** Zooms out to the whole x range, or to the visible range set, keeping the scroll where it can. */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    public boolean isFullyZoomedOut() {
        return mViewPortHandler.isFullyZoomedOut();
    }

    /** Zooms x by the factor around the pixel x. */
    public void zoomX(float factor, float x) {
        mViewPortHandler.zoomX(factor, x);
        invalidate();
    }

    /** Scrolls the data by dx pixels. */
    public void translateX(float dx) {
        mViewPortHandler.translateX(dx);
        invalidate();
    }

    /** Width in x values of one x index: 1 here, a whole group of bars in a bar chart. */
    protected float getXValuesPerIndex() {
        return 1f;
    }

    /** The x index drawn at the x value. */
    protected int getXIndexAt(float xValue) {
        return Math.round(xValue);
    }

    private int getXIndexAtPixel(float x) {
        float[] pts = { x, 0f };
        mLeftAxisTransformer.pixelsToValue(pts);
        return getXIndexAt(pts[0]);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        int xIndex = getXIndexAtPixel(x);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Entry e = set.getEntryForXIndex(xIndex);
            if (e == null) {
                continue;
            }
            float[] pts = { xIndex, e.getVal() };
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            if (Math.abs(pts[1] - y) < bestDistance) {
                bestDistance = Math.abs(pts[1] - y);
                best = new Highlight(xIndex, i);
            }
        }
        return best;
    }

    private void calculateOffsets() {
        float offset = Utils.convertDpToPixel(10f);
        float left = offset;
        float right = offset;
        float bottom = offset;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mAxisLeft.getTextSize());
            left += Utils.calcTextWidth(mAxisPaint, mAxisLeft.getLongestLabel());
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mAxisRight.getTextSize());
            right += Utils.calcTextWidth(mAxisPaint, mAxisRight.getLongestLabel());
        }
        // Room for the x labels is always kept below the content, whereas the library reserves it
        // on the side where the x axis is placed, which is the top by default, or on both sides.
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            int lines = 1;
            for (String value : mXAxis.getValues()) {
                lines = Math.max(lines, value.split("\n").length);
            }
            bottom += Utils.calcTextHeight(mXAxisRenderer.getLabelPaint()) * lines;
        }
        mViewPortHandler.restrainViewPort(left, offset, right, bottom);
    }

    /** How many labels to step over so that they do not overlap, unless the axis says. */
    private void calcLabelModulus() {
        if (mXAxis.getLabelsToSkip() >= 0) {
            mXAxis.mAxisLabelModulus = mXAxis.getLabelsToSkip() + 1;
            return;
        }
        Paint paint = mXAxisRenderer.getLabelPaint();
        float needed = Utils.calcTextWidth(paint, mXAxis.getLongestLabel())
                + mXAxis.getSpaceBetweenLabels() * Utils.calcTextWidth(paint, "Q");
        float perIndex = mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX()
                / Math.max(1f, mDeltaX) * getXValuesPerIndex();
        mXAxis.mAxisLabelModulus = Math.max(1, (int) Math.ceil(needed / Math.max(1f, perIndex)));
    }

    @Override
    protected void drawChart(Canvas c) {
        calculateOffsets();
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);
        calcLabelModulus();
        RectF content = mViewPortHandler.getContentRect();
        mXAxisRenderer.calcXBounds(getXIndexAtPixel(content.left), getXIndexAtPixel(content.right));

        if (mDrawGridBackground) {
            c.drawRect(content, mGridBackgroundPaint);
        }
        drawAxisBackground(c, mAxisLeft, mLeftAxisTransformer);
        drawAxisBackground(c, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer.renderGridLines(c);
        drawYGridLines(c, mAxisLeft, mLeftAxisTransformer);
        drawYGridLines(c, mAxisRight, mRightAxisTransformer);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisLeft, mLeftAxisTransformer);
        }
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisRight, mRightAxisTransformer);
        }

        int save = c.save();
        c.clipRect(content);
        drawData(c);
        if (mHighlightEnabled && valuesToHighlight()) {
            drawHighlighted(c, mIndicesToHighlight);
        }
        drawValues(c);
        c.restoreToCount(save);

        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisLeft, mLeftAxisTransformer);
        }
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(c, mAxisRight, mRightAxisTransformer);
        }
        mXAxisRenderer.renderAxisLine(c);
        mXAxisRenderer.renderAxisLabels(c);
        drawYAxis(c, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(c, mAxisRight, mRightAxisTransformer, false);
        if (mDrawBorders) {
            c.drawRect(content, mBorderPaint);
        }
    }

    /** Draws the values of all sets. */
    protected abstract void drawData(Canvas c);

    /** Marks each selected value with a cross of lines in its set's highlight colour. */
    protected void drawHighlighted(Canvas c, Highlight[] indices) {
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : indices) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
            if (e == null) {
                continue;
            }
            float[] pts = { h.getXIndex(), e.getVal() * mAnimator.getPhaseY() };
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mRenderPaint.setColor(set.getHighLightColor());
            c.drawLine(pts[0], content.top, pts[0], content.bottom, mRenderPaint);
            c.drawLine(content.left, pts[1], content.right, pts[1], mRenderPaint);
        }
    }

    /** Writes each value of the sets that show values above its point. */
    protected void drawValues(Canvas c) {
        // Every value of every set that shows values is written at any zoom, whereas the library
        // draws values only while the number of entries stays below the chart's maximum visible
        // count (100 by default) times the current x scale.
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            mValuePaint.setTypeface(set.getValueTypeface());
            for (Entry e : set.getYVals()) {
                float[] pts = { e.getXIndex(), e.getVal() * mAnimator.getPhaseY() };
                getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getVal()) : Utils.formatNumber(e.getVal());
                c.drawText(text, pts[0], pts[1] - Utils.convertDpToPixel(8f), mValuePaint);
            }
        }
    }

    /**
     * Fills the content area with the axis's background colour and the band beyond each limit
     * line that renders one with the line's colour, each as a light tint.
     */
    private void drawAxisBackground(Canvas c, YAxis axis, Transformer trans) {
        RectF content = mViewPortHandler.getContentRect();
        float normalTop = content.top;
        float normalBottom = content.bottom;
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isRenderBackGround()) {
                continue;
            }
            float y = limitPixel(line, trans);
            setTint(line.getLineColor());
            if (line.getBackGroundType() == LimitLine.BackGroundType.UPPER_BOUND) {
                c.drawRect(content.left, content.top, content.right, y, mRenderPaint);
                normalTop = Math.max(normalTop, y);
            } else {
                c.drawRect(content.left, y, content.right, content.bottom, mRenderPaint);
                normalBottom = Math.min(normalBottom, y);
            }
        }
        if (axis.getBackgroundColor() != 0 && normalTop < normalBottom) {
            setTint(axis.getBackgroundColor());
            c.drawRect(content.left, normalTop, content.right, normalBottom, mRenderPaint);
        }
    }

    private void setTint(int color) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(color);
        mRenderPaint.setAlpha(Color.alpha(color) / 4);
    }

    /** The pixel row of the limit line, kept inside the content area. */
    private float limitPixel(LimitLine line, Transformer trans) {
        float[] pts = { 0f, line.getLimit() };
        trans.pointValuesToPixel(pts);
        RectF content = mViewPortHandler.getContentRect();
        return Math.max(content.top, Math.min(content.bottom, pts[1]));
    }

    private void drawLimitLines(Canvas c, YAxis axis, Transformer trans) {
        RectF content = mViewPortHandler.getContentRect();
        for (LimitLine line : axis.getLimitLines()) {
            float y = limitPixel(line, trans);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(line.getLineColor());
            mRenderPaint.setStrokeWidth(line.getLineWidth());
            mRenderPaint.setPathEffect(line.getDashPathEffect());
            c.drawLine(content.left, y, content.right, y, mRenderPaint);
            mRenderPaint.setPathEffect(null);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                mAxisPaint.setColor(line.getLineColor());
                mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(line.getLabel(), content.right, y - Utils.convertDpToPixel(2f), mAxisPaint);
            }
        }
    }

    private void drawYGridLines(Canvas c, YAxis axis, Transformer trans) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        mAxisPaint.setColor(axis.getGridColor());
        mAxisPaint.setStrokeWidth(axis.getGridLineWidth());
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float[] pts = { 0f, axis.getLabelValue(i) };
            trans.pointValuesToPixel(pts);
            c.drawLine(content.left, pts[1], content.right, pts[1], mAxisPaint);
        }
    }

    /** Draws the axis line at the content's left (or right) edge and the labels beside it. */
    private void drawYAxis(Canvas c, YAxis axis, Transformer trans, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float x = left ? content.left : content.right;
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(axis.getAxisLineWidth());
            c.drawLine(x, content.top, x, content.bottom, mAxisPaint);
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisPaint.setColor(axis.getTextColor());
        mAxisPaint.setTextSize(axis.getTextSize());
        mAxisPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = Utils.convertDpToPixel(5f);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float[] pts = { 0f, axis.getLabelValue(i) };
            trans.pointValuesToPixel(pts);
            c.drawText(axis.getFormattedLabel(i), left ? x - gap : x + gap,
                    pts[1] + Utils.calcTextHeight(mAxisPaint) / 3f, mAxisPaint);
        }
    }

    /** The pixel points of the entries, as (x index, value) pairs. */
    protected float[] getPixelPoints(DataSet<? extends Entry> set) {
        List<? extends Entry> entries = set.getYVals();
        float[] pts = new float[entries.size() * 2];
        for (int j = 0; j < entries.size(); j++) {
            pts[j * 2] = entries.get(j).getXIndex();
            pts[j * 2 + 1] = entries.get(j).getVal() * mAnimator.getPhaseY();
        }
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }
}
