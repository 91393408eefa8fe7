/*
 * Stores the chosen body fat filter on the shared WeightFragment, restarts its body fat data task,
 * then labels the filter with the chosen entry's key.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.dalverex.h2.revamp.fragment.ItemSelectedListener;
import com.dalverex.h2.revamp.model.KeyValue;

class BodyFatFilterListener implements ItemSelectedListener {
	final WeightFragment fragment;

	BodyFatFilterListener(final WeightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(final KeyValue keyValue) {
		this.fragment.bodyFatFilter = keyValue;
		this.fragment.startBodyFatDataTask();
		this.fragment.bodyFatFilterText.setText(this.fragment.bodyFatFilter.getKey());
	}
	
}
