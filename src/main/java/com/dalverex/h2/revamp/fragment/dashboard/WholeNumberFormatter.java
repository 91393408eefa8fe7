/*
 * Formats chart values as whole numbers with digit grouping, rounding away any fraction.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formatter to format float value into whole numbers
 */
class WholeNumberFormatter implements ValueFormatter {

    final GlucoseFragment fragment;

    protected DecimalFormat decimalFormat;

    public WholeNumberFormatter(GlucoseFragment fragment) {
        this.fragment = fragment;
        // DecimalFormat rounds half-even by default, so 2.5 shows as 2 and 3.5 as 4.
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value);
    }

}
