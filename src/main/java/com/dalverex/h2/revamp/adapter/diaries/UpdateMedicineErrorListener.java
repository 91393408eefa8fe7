/*
 * Logs a failed medicine update at info level with the error message. The medicine stays in the
 * unsynced queue, since only a status 0 response removes it.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class UpdateMedicineErrorListener implements ApiErrorListener {
	
	final DeleteConfirmClickListener confirmListener;
	
	UpdateMedicineErrorListener(DeleteConfirmClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper updateMed", "new app log error: " + error.getMessage());
    }
}
