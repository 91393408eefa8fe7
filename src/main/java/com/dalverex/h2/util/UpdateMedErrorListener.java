/*
 * Error handler for the medication update. It only logs the Volley error message at info level.
 */
package com.dalverex.h2.util;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class UpdateMedErrorListener implements ApiErrorListener {

    @Override
    public void onError(VolleyError error) {
        final String tag = "ApiHelper updateMed";
        Log.i(tag, "new app log error: " + error.getMessage());
    }
}
