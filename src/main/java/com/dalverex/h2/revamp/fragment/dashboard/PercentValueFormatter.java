/*
 * Chart value formatter giving a rounded whole-number percentage, so 42.6 prints as 43%, and an
 * empty string for exactly zero so zero values carry no label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class PercentValueFormatter
    implements ValueFormatter
{
    final DashBoardFragment fragment;
    protected DecimalFormat decimalFormat;

    public PercentValueFormatter(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
        decimalFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float f)
    {
        // Only exact zero is blanked; 0.3 still rounds and prints as 0%.
        if (f == 0.0F)
        {
            return "";
        } else
        {
            return (new StringBuilder()).append(decimalFormat.format(f)).append("%").toString();
        }
    }
}
