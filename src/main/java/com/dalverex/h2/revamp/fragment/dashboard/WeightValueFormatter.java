/*
 * Formats weight chart values as whole numbers with thousands grouping.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class WeightValueFormatter implements ValueFormatter {
    protected DecimalFormat format;
    final WeightFragment fragment;

    public WeightValueFormatter(WeightFragment weightFragment) {
        fragment = weightFragment;
        // No decimals are kept and digits are grouped by thousands in the default locale, e.g.
        // 1234.6 shows as "1,235" in English, using DecimalFormat's half-even rounding.
        format = new DecimalFormat("###,###,##0");
    }
    @Override
    public String getFormattedValue(float f) {
        return format.format(f);
    }
}
