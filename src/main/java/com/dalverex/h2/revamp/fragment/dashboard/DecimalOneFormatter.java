/*
 * Chart value formatter showing one decimal place with digit grouping in threes; in an English
 * locale 1234.56 prints as 1,234.6 and 0.04 as 0.0.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

class DecimalOneFormatter implements ValueFormatter
{
    final DashBoardFragment fragment;
    protected DecimalFormat decimalFormat;

    public DecimalOneFormatter(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
        decimalFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float f)
    {
        return decimalFormat.format(f);
    }
}
