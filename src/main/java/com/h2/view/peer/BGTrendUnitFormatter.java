/*
 * Formats chart values for the current glucose unit. MMOL values go through
 * NumberUtils.formatFloat, and any other unit is truncated to a whole number, so 154.9 becomes
 * "154".
 */
package com.h2.view.peer;

import com.github.mikephil.charting.utils.ValueFormatter;
import com.h2.util.NumberUtils;

class BGTrendUnitFormatter implements ValueFormatter {

    GlucoseUnit unit;
    final BGTrendChartCardView chartView;

    BGTrendUnitFormatter(BGTrendChartCardView chartView, GlucoseUnit unit) {
        this.chartView = chartView;
        this.unit = unit;
    }

    @Override
    public String getFormattedValue(float value) {
        return (unit == GlucoseUnit.MMOL) ?
                NumberUtils.formatFloat(value) :
                "" + (int) value;
    }
}
