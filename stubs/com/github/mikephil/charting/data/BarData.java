/*
 * Stand-in for MPAndroidChart 2.0.x: the data of a bar chart. With several data sets, the bars
 * of one x index stand side by side as a group, and groups are kept apart by the group space.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    /** Space between groups, in bar widths. */
    private float mGroupSpace = 0.8f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** The space between groups in percent of one bar's width. */
    public void setGroupSpace(float percent) {
        mGroupSpace = percent / 100f;
    }

    public float getGroupSpace() {
        // Unlike MPAndroidChart, this stub keeps the space with one x value or none.
        return mGroupSpace;
    }
}
