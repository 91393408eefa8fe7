/*
 * Shows chart values as whole numbers by casting to int, which truncates toward zero: 12.7 shows
 * as "12" and -0.5 as "0".
 */
package com.h2.view.peer;

import com.github.mikephil.charting.utils.ValueFormatter;

public class DietAnalysisValueFormatter implements ValueFormatter {

    final DietAnalysisChartCardView chartView;

    public DietAnalysisValueFormatter(DietAnalysisChartCardView chartView) {
        this.chartView = chartView;
    }

    @Override
    public String getFormattedValue(float value) {
        return "" + (int) value;
    }

}
