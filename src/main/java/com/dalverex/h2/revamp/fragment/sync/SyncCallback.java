/*
 * Gives a cancel hook whose onCancel performs no work, so cancelling leaves the fragment
 * untouched.
 */
package com.dalverex.h2.revamp.fragment.sync;

import com.dalverex.h2.customview.OptionsCancelCallback;

class SyncCallback implements OptionsCancelCallback {

	final MeterSyncSettingsFragment fragment;

	SyncCallback(MeterSyncSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
	}
}
