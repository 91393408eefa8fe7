/*
 * Stand-in for MPAndroidChart 2.0.x: a scatter chart. Each entry is drawn as a shape in the
 * colour its data set gives it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

public class ScatterChart extends BarLineChartBase<ScatterData> {

    /** The shape of the points. */
    public enum ScatterShape {
        /**
         * MPAndroidChart also offers TRIANGLE and CROSS shapes, which this stub leaves out.
         */
        SQUARE, CIRCLE
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Leaves half an x index free at each end, so the first and last points show whole. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        mXChartMin -= 0.5f;
        mXChartMax += 0.5f;
        mDeltaX += 1f;
    }

    @Override
    protected void drawData(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ScatterDataSet set : mData.getDataSets()) {
            float[] pts = getPixelPoints(set);
            float half = set.getScatterShapeSize() / 2f;
            for (int j = 0; j < pts.length; j += 2) {
                mRenderPaint.setColor(set.getColor(j / 2));
                if (set.getScatterShape() == ScatterShape.CIRCLE) {
                    c.drawCircle(pts[j], pts[j + 1], half, mRenderPaint);
                } else {
                    c.drawRect(pts[j] - half, pts[j + 1] - half, pts[j] + half, pts[j + 1] + half, mRenderPaint);
                }
            }
        }
    }
}
