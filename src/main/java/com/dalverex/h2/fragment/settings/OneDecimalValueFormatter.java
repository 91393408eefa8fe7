/*
 * Formats chart axis values with grouping separators and exactly one decimal; for example, 6.54
 * becomes "6.5" and 1234.56 becomes "1,234.6" with comma grouping.
 */
package com.dalverex.h2.fragment.settings;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * One decimal place value formatter
 */
class OneDecimalValueFormatter implements ValueFormatter {

    protected DecimalFormat mFormat;
    final A1cTrackingFragment fragment;

    public OneDecimalValueFormatter(A1cTrackingFragment fragment) {
        this.fragment = fragment;
        // The separator characters follow the default locale's DecimalFormat symbols.
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
