/*
 * Extends the library bar chart with its own bar and x-axis renderers and widens the x range on
 * the left.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

/**
 * BarChart with custom bar and x-axis renderers.
 */

public class RadiusBarChart extends BarChart implements Cloneable {
    public RadiusBarChart(Context context) {
        super(context);
    }

    public RadiusBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();

        // These must follow super.init, which creates the animator, viewport handler, x axis and
        // left transformer passed to these renderers, and which would otherwise leave the default
        // renderers in place.
        mRenderer = new MarkedBarChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new MultiLineXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer, this);

        // Starts the x range half a unit below zero, leaving room before the first index.
        mXChartMin = -0.5f;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
