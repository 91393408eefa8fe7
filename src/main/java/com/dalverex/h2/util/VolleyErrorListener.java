/*
 * Error listener whose onError ignores every Volley error; the constructor keeps the given
 * callback in a final field.
 */
package com.dalverex.h2.util;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class VolleyErrorListener implements ApiErrorListener {

    final MeasurementPlanFetchCallback listener;
    
    VolleyErrorListener(MeasurementPlanFetchCallback l) {
        listener = l;
    }
    
    @Override
    public void onError(VolleyError error) {
        // Errors are ignored
    }
}
