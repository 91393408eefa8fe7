/*
 * Formats chart axis values as whole numbers with grouping separators; for example, 42.6 becomes
 * "43" and 1234.4 becomes "1,234" with comma grouping.
 */
package com.dalverex.h2.fragment.settings;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Whole number value formatter
 */
class WholeNumberValueFormatter implements ValueFormatter {

    protected DecimalFormat mFormat;
    final A1cTrackingFragment fragment;

    public WholeNumberValueFormatter(A1cTrackingFragment fragment) {
        this.fragment = fragment;
        // Fractions are rounded, not cut off; DecimalFormat rounds half to even by default, so 2.5
        // gives "2".
        mFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
