/*
 * Deletes a custom medicine by marking it inactive rather than removing it. The medicine is queued
 * as unsynced, written over its entry in the full source list, and the list is saved. With a
 * network, an update goes to the server, whose response listener clears the queue entry. The
 * visible rows are then rebuilt from the source list and sorted.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.TrackerItemUtils;
import com.h2.util.NetworkUtils;

class DeleteConfirmClickListener implements View.OnClickListener {
	
	final CustomItemLongClickListener longClickListener;
	
	final Medicine medicine;
	
	DeleteConfirmClickListener(CustomItemLongClickListener longClickListener, Medicine medicine) {
		this.longClickListener = longClickListener;
		this.medicine = medicine;
	}
	
	@Override
	public void onClick(View view) {
	    Analytics.logEventLegacy(longClickListener.adapter.context, Analytics.customMedicationList, Analytics.userAction, Analytics.tap, "delete_confirm", null);
		// Status is set before queuing, so the queued entry already carries the inactive state.
		medicine.setStatus("inactive");
        AppPreferences.addUnsyncCustomMedicine(medicine);

        for (int i = 0; i < longClickListener.adapter.sourceItems.size(); ++i) {
            Medicine tempItem = (Medicine) longClickListener.adapter.sourceItems.get(i);
            // Entries match by medicine id, and only the first match is replaced. If none matches,
            // the list is saved unchanged.
            if (tempItem.getMedicineId() == medicine.getMedicineId()) {
                medicine.setStatus("inactive");
                longClickListener.adapter.sourceItems.set(i, medicine);
                break;
            }
        }
        
        AppPreferences.saveCustomMedicines(longClickListener.adapter.sourceItems);
        
        // Offline, no request is sent and the medicine stays in the unsynced queue.
        if (NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext())) {
            H2Api.updateMedicine(
                    longClickListener.adapter.context,
                    medicine, 
                    new UpdateMedicineResponseListener(this), 
                    new UpdateMedicineErrorListener(this)
            );
        }

        // items is replaced rather than edited, then refilled from sourceItems through
        // getActiveItems and sortItems.
        longClickListener.adapter.items = TrackerItemUtils.getActiveItems(longClickListener.adapter.sourceItems);
        TrackerItemUtils.sortItems(longClickListener.adapter.items);
        longClickListener.adapter.notifyDataSetChanged();
	}
}
