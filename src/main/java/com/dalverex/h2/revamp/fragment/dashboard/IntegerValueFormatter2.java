package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class IntegerValueFormatter2 implements ValueFormatter {

    final BloodPressureFragment fragment;
    protected DecimalFormat decimalFormat;

    public IntegerValueFormatter2(BloodPressureFragment fragment) {
        this.fragment = fragment;
        // No decimals, with thousands grouped. For example, 1234.6 becomes "1,235".
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return decimalFormat.format(value);
    }
}
