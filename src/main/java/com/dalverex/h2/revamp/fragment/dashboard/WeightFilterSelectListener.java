/*
 * Stores the chosen weight filter on the shared WeightFragment, where DiaryFilterPredicate reads
 * its value, restarts the weight data task, and labels the filter with the entry's key.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class WeightFilterSelectListener implements ItemSelectedListener {
	final WeightFragment fragment;

	WeightFilterSelectListener(final WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(final KeyValue keyValue) {
		this.fragment.weightFilter = keyValue;
		this.fragment.startWeightDataTask();
		this.fragment.weightFilterText.setText(this.fragment.weightFilter.getKey());
	}
}
