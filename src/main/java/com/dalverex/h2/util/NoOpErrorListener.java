/*
 * Error listener whose onError does nothing, so every Volley error is discarded.
 */
package com.dalverex.h2.util;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class NoOpErrorListener implements ApiErrorListener {
    @Override
    public void onError(VolleyError error) {
        // No op
    }
}
