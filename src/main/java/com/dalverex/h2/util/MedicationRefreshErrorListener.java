/*
 * Error handler for the custom medication refresh. It only logs the Volley error message at info
 * level under the ApiHelper tag.
 */
package com.dalverex.h2.util;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class MedicationRefreshErrorListener implements ApiErrorListener {

    @Override
    public void onError(VolleyError error) {
        final String tag = "ApiHelper ";
        Log.i(tag, "fetch custom medication error: " + error.getMessage());
    }
}
