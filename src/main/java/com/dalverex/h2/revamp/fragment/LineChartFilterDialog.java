/*
 * Fills BaseFilterDialog's filterOptions with line chart measurement contexts: "all", before and
 * after meal, before and after exercise, wake-up, bedtime, midnight and other. It also builds the
 * three tag strings from getLabel().
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.model.KeyValue;
import com.evvezo.cn.android.h2syncapp.R;

public class LineChartFilterDialog extends BaseFilterDialog{
    @Override
    protected void setupOptions() {
        // Nine entries in display order, each pairing a localized label with a fixed string code;
        // "all" comes first.
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.chart_filter_all), "all"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_before_meal), "before_meal"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_after_meal), "after_meal"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_before_exercise), "before_exercise"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_after_exercise), "after_exercise"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_wake_up), "wakeup"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_bedtime), "bedtime"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_small_hours), "midnight"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.line_chart_other), "other"));
    }

    @Override
    protected String getFilterTag() {
        // The tags are concatenated as written; with a label of "bg" they come out as
        // "bg_trends_filter", "bgtrends_option" and "bgtrends_cancel".
        return getLabel() + "_trends_filter";
    }

    @Override
    protected String getOptionTag() {
        return getLabel() + "trends_option";
    }

    @Override
    protected String getCancelTag() {
        return getLabel() + "trends_cancel";
    }
}
