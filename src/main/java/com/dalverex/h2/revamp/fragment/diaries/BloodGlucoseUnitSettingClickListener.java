/*
 * Debounced click handler holding the fragment's view binding; DebouncingOnClickListener forwards
 * accepted clicks to doClick, which asks the BloodGlucoseFragment to show its unit setting dialog.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BloodGlucoseUnitSettingClickListener extends DebouncingOnClickListener {

	final BloodGlucoseFragment_ViewBinding binding;
	final BloodGlucoseFragment fragment;

	BloodGlucoseUnitSettingClickListener(final BloodGlucoseFragment_ViewBinding binding, final BloodGlucoseFragment fragment) {
		this.binding = binding;
		this.fragment = fragment;
	}

	@Override
	public void doClick(final View view) {
		this.fragment.showUnitSettingDialog();
	}

}
