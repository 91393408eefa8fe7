/*
 * Error listener that only writes a Volley failure's message to the info log under the ApiHelper
 * tag.
 */
package com.dalverex.h2.api;

import android.util.Log;

import com.android.volley.VolleyError;

final class AppLogErrorLogger implements ApiErrorListener {
    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper", "new app log error: " + error.getMessage());
    }
}
