/*
 * Fills BaseFilterDialog's filterOptions with five day ranges, 7 to 90. Each range is paired with
 * its localized label and given fixed tag strings for the filter, option and cancel events.
 */
package com.dalverex.h2.revamp.fragment;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.model.KeyValue;
import com.evvezo.cn.android.h2syncapp.R;

public class GraphFilterDialog extends BaseFilterDialog{

	@Override
	protected void setupOptions() {
        // The order of the adds is the order of the options; the values here are integers, unlike
        // the string codes used by the chart filter dialogs.
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.day_filter_text_7_days), 7));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.day_filter_text_14_days), 14));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.day_filter_text_30_days), 30));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.day_filter_text_60_days), 60));
        filterOptions.add(new KeyValue(H2Application.getInstance().getString(R.string.day_filter_text_90_days), 90));
	}

	@Override
	protected String getFilterTag() {
		// The tags are constants here, while the chart dialogs prefix them with getLabel().
		return "days_filter";
	}

	@Override
	protected String getOptionTag() {
		return "days_option";
	}

	@Override
	protected String getCancelTag() {
		return "days_cancel";
	}
}
