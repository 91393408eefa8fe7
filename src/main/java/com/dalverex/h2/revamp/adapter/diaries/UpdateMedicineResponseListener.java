/*
 * Removes the deleted medicine from the unsynced queue when the server reply has status 0. Any
 * other status leaves it queued, as does a reply without a readable status, whose exception is
 * only printed.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import com.dalverex.h2.util.AppPreferences;

import org.json.JSONObject;

class UpdateMedicineResponseListener implements com.android.volley.Response.Listener<JSONObject> {
	
	final DeleteConfirmClickListener confirmListener;
	
	UpdateMedicineResponseListener(DeleteConfirmClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
    public void onResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 0) {
                AppPreferences.removeUnsyncCustomMedicine(confirmListener.medicine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
