/*
 * Stand-in for MPAndroidChart 2.0.x: the data of a scatter chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class ScatterData extends ChartData<ScatterDataSet> {

    public ScatterData(List<String> xVals, ScatterDataSet dataSet) {
        super(xVals, toList(dataSet));
    }
}
