/*
 * Forwards debounced clicks to the fragment's onClick, so the fragment sees only one of several
 * rapid taps.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SyncViewClickListener extends DebouncingOnClickListener {

	@Override
	public void doClick(View v) {
		fragment.onClick(v);
	}

	final MeterSyncSettingsFragment_ViewBinding binding;

	final MeterSyncSettingsFragment fragment;

	SyncViewClickListener(MeterSyncSettingsFragment_ViewBinding binding, MeterSyncSettingsFragment fragment) {
		this.binding = binding;
		this.fragment = fragment;
	}
}
