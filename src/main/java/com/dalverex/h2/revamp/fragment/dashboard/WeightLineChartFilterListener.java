/*
 * Stores the chosen weight line chart filter on the shared WeightFragment, restarts its weight
 * line task, and shows the entry's key as the filter label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class WeightLineChartFilterListener implements ItemSelectedListener {
	final WeightFragment fragment;

	WeightLineChartFilterListener(final WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(final KeyValue keyValue) {
		this.fragment.weightLineChartFilter = keyValue;
		this.fragment.startWeightLineTask();
		// The label reads the key back from the field just set, so it matches the filter the task
		// is using.
		this.fragment.weightLineChartFilterText.setText(this.fragment.weightLineChartFilter.getKey());
	}
}
