/*
 * Stand-in for MPAndroidChart 2.0.x: a line chart. Each data set is drawn as a straight or
 * smoothed line in its colour, with a circle at each entry in the set's circle colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas c) {
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            float[] pts = getPixelPoints(set);
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int j = 2; j < pts.length; j += 2) {
                if (set.isDrawCubicEnabled()) {
                    // Both control points sit at the midpoint x, at the heights of the two ends,
                    // and no cubic intensity is applied, unlike the MPAndroidChart curve.
                    float midX = (pts[j - 2] + pts[j]) / 2f;
                    line.cubicTo(midX, pts[j - 1], midX, pts[j + 1], pts[j], pts[j + 1]);
                } else {
                    line.lineTo(pts[j], pts[j + 1]);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor(0));
            c.drawPath(line, mRenderPaint);
            if (!set.isDrawCirclesEnabled()) {
                continue;
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleSize();
            for (int j = 0; j < pts.length; j += 2) {
                mRenderPaint.setColor(set.getCircleColor(j / 2));
                c.drawCircle(pts[j], pts[j + 1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(Color.WHITE);
                    c.drawCircle(pts[j], pts[j + 1], radius / 2f, mRenderPaint);
                }
            }
        }
    }
}
