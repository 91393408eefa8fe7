/*
 * Plain item click handler, with no debouncing, that forwards only the int argument to the
 * fragment's onItemClick and drops the adapter view, the view and the long value.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;
import android.widget.AdapterView;

class SyncItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> adapterview, View v, int param, long position) {
		fragment.onItemClick(param);
	}

	final MeterSyncSettingsFragment_ViewBinding binding;
	final MeterSyncSettingsFragment fragment;

	SyncItemClickListener(MeterSyncSettingsFragment_ViewBinding binding, MeterSyncSettingsFragment fragment) {
		this.binding = binding;
		this.fragment = fragment;
	}
}
