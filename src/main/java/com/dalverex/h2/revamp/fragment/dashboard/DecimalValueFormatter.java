/*
 * Chart value formatter that shows each float with one decimal place and grouping separators, e.g.
 * 1234.56 becomes 1,234.6 in a locale that uses commas.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class DecimalValueFormatter implements ValueFormatter {
    final WeightFragment fragment;
    protected DecimalFormat format;
    public DecimalValueFormatter(WeightFragment param){
        this.fragment = param;
        format = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
