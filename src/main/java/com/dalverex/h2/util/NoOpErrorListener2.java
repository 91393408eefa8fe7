/*
 * Error listener that ignores every error it receives, with no logging and no retry.
 */
package com.dalverex.h2.util;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class NoOpErrorListener2 implements ApiErrorListener {

    @Override
    public void onError(VolleyError error) {
        // no-op
    }
}
