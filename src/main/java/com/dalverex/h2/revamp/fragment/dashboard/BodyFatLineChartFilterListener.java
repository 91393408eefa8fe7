/*
 * Stores the chosen body fat line chart filter on the shared WeightFragment, restarts its body fat
 * line task, and shows the entry's key as the filter label.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class BodyFatLineChartFilterListener implements ItemSelectedListener {
	final WeightFragment fragment;

	BodyFatLineChartFilterListener(final WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(final KeyValue keyValue) {
		this.fragment.bodyFatLineChartFilter = keyValue;
		this.fragment.startBodyFatLineTask();
		// The label reads the key back from the field just assigned, so it always matches the
		// selection that started the task.
		this.fragment.bodyFatLineChartFilterText.setText(this.fragment.bodyFatLineChartFilter.getKey());
	}
	
}
