/*
 * Handles a choice of sync method from an options list. It marks only the chosen Choice as
 * checked, maps its label to a SyncMethod, stores that value in the fragment's user setting,
 * switches the matching view section and reports a "sync_method" event.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.api.SyncMethod;
import com.dalverex.h2.customview.OptionsItemSelectListener;
import com.dalverex.h2.revamp.model.Choice;
import com.h2.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SyncMethodSelectListener implements OptionsItemSelectListener {

	final MeterSyncSettingsFragment fragment;

	final List methods;

	SyncMethodSelectListener(MeterSyncSettingsFragment fragment, List methods) {
		this.fragment = fragment;
		this.methods = methods;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int option, long id) {
		for (Choice method : (List<Choice>) methods) {
			// Compares by identity, so option must be a valid index into methods.
			if (method == methods.get(option)) {
				method.setChecked(true);
			} else {
				method.setChecked(false);
			}
		}

		Map<Integer, Object> map = new HashMap<>();

		String label = ((Choice) methods.get(option)).getLabel();
		LogUtils.logInfo(MeterSyncSettingsFragment.TAG, "sync method : " + label);
		// Labels are matched against strings resolved from the same resources, so the match holds
		// in any locale; example: an AUDIO label saves the audio value and sends the event map {1:
		// audio value}.
		if (label.equals(fragment.getString(SyncMethod.AUDIO.getLabelResId()))) {
			fragment.userSetting.setSyncMethod(SyncMethod.AUDIO.getValue());
			fragment.setupNonBluetoothView();
			map.put(1, SyncMethod.AUDIO.getValue());
		} else if (label.equals(fragment.getString(SyncMethod.BLUETOOTH.getLabelResId()))) {
			// Only Bluetooth shows the Bluetooth section; the other two methods call
			// setupNonBluetoothView instead.
			fragment.mBluetoothSectionLayout.setVisibility(View.VISIBLE);
			fragment.userSetting.setSyncMethod(SyncMethod.BLUETOOTH.getValue());
			map.put(1, SyncMethod.BLUETOOTH.getValue());
		} else {
			// Any label that matches neither string falls through to the Bluetooth cable method.
			fragment.userSetting.setSyncMethod(SyncMethod.BLUETOOTH_CABLE.getValue());
			fragment.setupNonBluetoothView();
			map.put(1, SyncMethod.BLUETOOTH_CABLE.getValue());
		}
		fragment.trackEvent("sync_method", map);
	}
}
