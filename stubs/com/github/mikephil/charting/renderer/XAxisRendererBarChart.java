/*
 * Stand-in for MPAndroidChart 2.0.x: the x axis of a bar chart, with each label centred under
 * its group of bars.
 */
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRendererBarChart extends XAxisRenderer {

    protected BarChart mChart;

    public XAxisRendererBarChart(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans,
            BarChart chart) {
        super(viewPortHandler, xAxis, trans);
        mChart = chart;
    }

    @Override
    protected float getLabelXValue(int x) {
        BarData data = mChart.getData();
        int count = data.getDataSetCount();
        return BarBuffer.barCenter(x, 0, count, data.getGroupSpace()) + (count - 1) / 2f;
    }
}
