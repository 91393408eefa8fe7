package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class PercentValueFormatter2 implements ValueFormatter {

    final BloodPressureFragment fragment;
    protected DecimalFormat decimalFormat;

    public PercentValueFormatter2(BloodPressureFragment fragment) {
        this.fragment = fragment;
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        // Zero yields an empty label, so empty slices show no text. For example, 42.4 becomes
        // "42%".
        return value == 0 ? "" : decimalFormat.format(value) + "%";
    }
}
