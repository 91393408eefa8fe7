/*
 * Formats every chart value with NumberUtils.formatFloat whatever the unit; the chart view
 * reference is kept but not read here.
 */
package com.h2.view.peer;

import com.github.mikephil.charting.utils.ValueFormatter;
import com.h2.util.NumberUtils;

class BGTrendValueFormatter implements ValueFormatter {

    final BGTrendChartCardView chartView;

    BGTrendValueFormatter(BGTrendChartCardView chartView) {
        this.chartView = chartView;
    }

    @Override
    public String getFormattedValue(float value) {
        return NumberUtils.formatFloat(value);
    }
}
