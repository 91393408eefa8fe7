/*
 * Formats chart values with one decimal place and digit grouping, e.g. 1234.56 becomes 1,234.6
 * where comma grouping is used.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formatter to format float value into 1dp
 */
class OneDecimalFormatter implements ValueFormatter {

    final GlucoseFragment fragment;

    protected DecimalFormat decimalFormat;

    public OneDecimalFormatter(GlucoseFragment fragment) {
        this.fragment = fragment;
        // The pattern forces one fraction digit, so 5 shows as 5.0.
        decimalFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value);
    }

}
