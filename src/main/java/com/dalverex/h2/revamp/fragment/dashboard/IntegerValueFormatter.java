/*
 * Chart value formatter rounding to a whole number with digit grouping, using DecimalFormat's
 * half-even rounding: 2.5 prints 2, 3.5 prints 4, and 12345.6 prints 12,346 in an English locale.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class IntegerValueFormatter
    implements ValueFormatter
{
    final DashBoardFragment fragment;
    protected DecimalFormat decimalFormat;

    public IntegerValueFormatter(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float f)
    {
        return decimalFormat.format(f);
    }
}
