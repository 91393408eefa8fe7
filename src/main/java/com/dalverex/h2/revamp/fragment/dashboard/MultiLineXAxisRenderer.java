/*
 * Draws x-axis labels for a grouped bar chart, centring each label under its group of bars and
 * stacking any label that contains a line break into several lines. drawLabels walks the visible x
 * range in steps of the axis label modulus and turns each group's centre into a pixel position
 * with the chart's transformer. It draws only labels that fall inside the view port and inside the
 * label list.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.XAxisRendererBarChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Custom x-axis renderer for the Bar chart which display multi-line text on the
 * x-axis
 */
public class MultiLineXAxisRenderer extends XAxisRendererBarChart {

    public MultiLineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans,
            BarChart chart) {
        super(viewPortHandler, xAxis, trans, chart);
    }

    @Override
    protected void drawLabels(Canvas c, float pos) {

        float[] mGetTransformedPositionsBuffer = new float[] {
                0,
                0
        };

        BarData barData = mChart.getData();
        final int step = barData.getDataSetCount();

        int minx = mMinX;
        int maxx = mMaxX;

        for (int x = minx; x <= maxx; x += mXAxis.mAxisLabelModulus) {

            // Group centre, e.g. with 2 data sets and group space 0.5, x = 3 gives 3*2 + 3*0.5 +
            // 0.25 = 7.75, and the next step adds 0.5 to reach 8.25.
            float val = x * step + x * barData.getGroupSpace() + barData.getGroupSpace() / 2f;

            if (step > 1)
                val += (float) (step - 1) / 2f;

            mGetTransformedPositionsBuffer[0] = val;

            mTrans.pointValuesToPixel(mGetTransformedPositionsBuffer);

            // The index check guards get(x), since the walked range can reach past the label list.
            if (mViewPortHandler.isInBoundsX(mGetTransformedPositionsBuffer[0]) && x >= 0
                    && x < mXAxis.getValues().size()) {
                String label = mXAxis.getValues().get(x);

                float xPositionLabel = mGetTransformedPositionsBuffer[0];
                if (this.mXAxis.isAvoidFirstLastClippingEnabled())
                    if (x == mXAxis.getValues().size() - 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        // The last label moves left by half its width only when it is wider than
                        // twice the right offset and would overrun the chart width.
                        if (width > mViewPortHandler.offsetRight() * 2
                                && xPositionLabel + width > mViewPortHandler.getChartWidth())
                            xPositionLabel -= width / 2;
                    } else if (x == 0) {
                        // The first label is shifted right by half its width so it does not clip
                        // at the left edge.
                        xPositionLabel = xPositionLabel + Utils.calcTextWidth(mAxisLabelPaint, label) / 2;
                    }

                if (label.contains("\n")) {
                    String[] split = label.split("\n");

                    float yTrans = pos;
                    for (String s : split) {
                        c.drawText(s, xPositionLabel, yTrans, mAxisLabelPaint);
                        // Each further line sits one text size lower with no extra spacing, so a
                        // two-line label takes two text heights below pos.
                        yTrans += mAxisLabelPaint.getTextSize();
                    }
                } else {
                    c.drawText(label, xPositionLabel, pos, mAxisLabelPaint);
                }
            }
        }
    }

}
