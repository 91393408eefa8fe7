/*
 * Ignores update errors, so the exercise stays pending.
 */
package com.h2.medication.exercise;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class UpdateErrorListener implements ApiErrorListener {
    @Override
    public void onError(VolleyError error) {
    }
};
