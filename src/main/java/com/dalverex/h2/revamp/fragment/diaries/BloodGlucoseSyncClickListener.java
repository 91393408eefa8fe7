/*
 * Debounced click handler holding the fragment's view binding; DebouncingOnClickListener forwards
 * each accepted click to doClick, which starts syncWithCable on the BloodGlucoseFragment.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BloodGlucoseSyncClickListener extends DebouncingOnClickListener {

	final BloodGlucoseFragment_ViewBinding binding;
	final BloodGlucoseFragment fragment;

	BloodGlucoseSyncClickListener(final BloodGlucoseFragment_ViewBinding binding, final BloodGlucoseFragment fragment) {
		this.binding = binding;
		this.fragment = fragment;
	}

	@Override
	public void doClick(final View view) {
		this.fragment.syncWithCable();
	}

}
