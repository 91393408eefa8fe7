/*
 * Toggles the preference flag of a custom medicine row when tapped and logs the choice as select
 * or unselect. It then enables the adapter's callback, passes the medicine to syncSourceItem and
 * redraws the list.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.Medicine;

import java.util.HashMap;
import java.util.Map;

class CustomItemClickListener implements View.OnClickListener {
	
	final CustomTypeAdapter adapter;
	
	final Medicine medicine;
	
	final int position;
	
	CustomItemClickListener(CustomTypeAdapter adapter, Medicine medicine, final int position) {
		this.adapter = adapter;
		this.medicine = medicine;
		this.position = position;
	}
	
	@Override
    public void onClick(View view) {
		
        // The branch reads the flag of the captured medicine, but the new value is written to the
        // item at the stored position in the adapter's items.
        if (medicine.isPreference()) {
            ((Medicine) adapter.items.get(position)).setPreference(false);
            Map<Integer , String> customParams = new HashMap<Integer, String>();
            customParams.put(1, "unselect");
            Analytics.logEventWithParamsLegacy(adapter.context, Analytics.customMedicationList, Analytics.userAction, Analytics.tap, "select_custom", null, customParams);
        } else {
            ((Medicine) adapter.items.get(position)).setPreference(true);
            Map<Integer , String> customParams = new HashMap<Integer, String>();
            customParams.put(1, "select");
            Analytics.logEventWithParamsLegacy(adapter.context, Analytics.customMedicationList, Analytics.userAction, Analytics.tap, "select_custom", null, customParams);
        }
        
        adapter.callback.setEnabled(true);
        adapter.syncSourceItem(medicine);
        // The redraw comes last, so the rows show the flag already changed and synced.
        adapter.notifyDataSetChanged();
        
    }
}
