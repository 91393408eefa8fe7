/*
 * Handles a failed medicine update request by logging the error message at info level. It does
 * nothing else, so no user-facing feedback is shown.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class MedicineUpdateErrorListener implements ApiErrorListener {
    
    final CustomMedicineBackListener fragment;
    
    MedicineUpdateErrorListener(CustomMedicineBackListener fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper updateMed", "new app log error: " + error.getMessage());
    }
    
}
