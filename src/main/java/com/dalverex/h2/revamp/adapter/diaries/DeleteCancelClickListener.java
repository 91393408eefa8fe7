/*
 * Only logs a delete_cancel tap event and leaves the medicine list untouched.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class DeleteCancelClickListener implements View.OnClickListener {
	
	/**
	 * Kept to reach the adapter's context for logging.
	 */
	final CustomItemLongClickListener longClickListener;
	
	DeleteCancelClickListener(CustomItemLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}
	
	@Override
	public void onClick(View view) {
	    Analytics.logEventLegacy(longClickListener.adapter.context, Analytics.customMedicationList, Analytics.userAction, Analytics.tap, "delete_cancel", null);
	}
}
