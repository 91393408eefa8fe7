/*
 * Toggles an oral medicine entry in the adapter's selectedItems on tap, logging only additions
 * with the entry's name. It then refreshes the list so the check images match.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.OralMedicineEntry;

import java.util.HashMap;
import java.util.Map;

class OralTypeClickListener implements View.OnClickListener {
	final OralTypeAdapter adapter;
	final OralMedicineEntry entry;
	
	OralTypeClickListener(OralTypeAdapter adapter, OralMedicineEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}
	@Override
	public void onClick(View v) {
		// Membership uses the entry's equals, so an equal entry already present counts as
		// selected.
		if(!adapter.selectedItems.contains(entry)) {
			adapter.selectedItems.add(entry);
			Map<Integer, String> params = new HashMap<Integer, String>();
			params.put(1, entry.getName());
			Analytics.logEventWithParamsLegacy(adapter.context, Analytics.oralSelection, Analytics.userAction, Analytics.tap, "oral_option", null, params);

		} else{
			adapter.selectedItems.remove(entry);
		}
		adapter.notifyDataSetChanged();
	}
}
