/*
 * Fills BaseFilterDialog's filterOptions with pie chart filters: "all" and then before and after
 * breakfast, lunch, dinner and exercise. Wake-up, bedtime, midnight and other follow. Each option
 * pairs a localized label with a fixed string code, and the three tags are built from getLabel().
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.model.KeyValue;
import com.evvezo.cn.android.h2syncapp.R;

public class PieChartFilterDialog extends BaseFilterDialog{

	@Override
	protected void setupOptions() {
        // Thirteen entries in display order, with "all" first; the order of the adds is the order
        // the options are shown.
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.chart_filter_all), "all"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_before_breakfast), "before_breakfast"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_after_breakfast), "after_breakfast"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_before_lunch), "before_lunch"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_after_lunch), "after_lunch"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_before_dinner), "before_dinner"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_after_dinner), "after_dinner"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_before_exercise), "before_exercise"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_after_exercise), "after_exercise"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_wake_up), "wakeup"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_bedtime), "bedtime"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_small_hour), "midnight"));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.pie_chart_filter_others), "other"));
	}

	@Override
	protected String getFilterTag() {
		// With a label of "bg" the three tags are "bg_avg_filter", "bg_avg_option" and
		// "bg_avg_cancel".
		return getLabel() + "_avg_filter";
	}

	@Override
	protected String getOptionTag() {
		return getLabel() + "_avg_option";
	}

	@Override
	protected String getCancelTag() {
		return getLabel() + "_avg_cancel";
	}
}
