/*
 * Formats chart values as whole-number percentages and leaves zero values blank.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class PercentFormatter implements ValueFormatter {

    final GlucoseFragment fragment;

    protected DecimalFormat decimalFormat;

    public PercentFormatter(GlucoseFragment fragment) {
        this.fragment = fragment;
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        // Only an exact 0 gives an empty string; 0.4 rounds to 0 and still prints 0%.
        return value == 0 ? "" : decimalFormat.format(value) + "%";
    }

}
