/*
 * Stand-in for MPAndroidChart 2.0.x: draws the x axis: its line, grid lines and the labels (the
 * data's x values, lines split at "\n") below the content area.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mGridPaint;
    /** The first and last x index drawn. */
    protected int mMinX;
    protected int mMaxX;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint();
        mGridPaint = new Paint();
    }

    /** Sets the x indexes to draw, from a multiple of the label modulus on. */
    public void calcXBounds(int minX, int maxX) {
        int modulus = Math.max(1, mXAxis.mAxisLabelModulus);
        mMinX = Math.max(0, minX - minX % modulus);
        mMaxX = Math.min(maxX, mXAxis.getValues().size() - 1);
    }

    /** The x value at which the label of x index x is centred. */
    protected float getLabelXValue(int x) {
        return x;
    }

    /** The paint the labels are drawn and measured with. */
    public Paint getLabelPaint() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        return mAxisLabelPaint;
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        getLabelPaint();
        // Labels always go below the content area here, unlike MPAndroidChart, which also places
        // them above it or on both sides as the XAxis position asks.
        drawLabels(c, mViewPortHandler.contentBottom() + Utils.convertDpToPixel(4f)
                - mAxisLabelPaint.getFontMetrics().ascent);
    }

    /** Draws the labels with their first line's baseline at pos. */
    protected void drawLabels(Canvas c, float pos) {
        float[] position = new float[2];
        for (int x = mMinX; x <= mMaxX; x += mXAxis.mAxisLabelModulus) {
            position[0] = getLabelXValue(x);
            mTrans.pointValuesToPixel(position);
            if (!mViewPortHandler.isInBoundsX(position[0])) {
                continue;
            }
            String label = mXAxis.getValues().get(x);
            float labelX = position[0];
            // Every label is held inside the chart's width here, unlike MPAndroidChart, which
            // shifts only the first and the last label.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float halfWidth = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
                labelX = Math.max(labelX, halfWidth);
                labelX = Math.min(labelX, mViewPortHandler.getChartWidth() - halfWidth);
            }
            float y = pos;
            for (String line : label.split("\n")) {
                c.drawText(line, labelX, y, mAxisLabelPaint);
                y += mAxisLabelPaint.getTextSize();
            }
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        float[] position = new float[2];
        for (int x = mMinX; x <= mMaxX; x += mXAxis.mAxisLabelModulus) {
            position[0] = getLabelXValue(x);
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                c.drawLine(position[0], mViewPortHandler.contentTop(), position[0],
                        mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        // The axis line is always drawn along the content bottom here, whatever the XAxis
        // position, unlike MPAndroidChart.
        c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
