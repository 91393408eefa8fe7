/*
 * Error handler for the auto-detect request that only logs the error message; it shows nothing to
 * the user and takes no recovery step.
 */
package com.dalverex.h2.revamp.fragment;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.util.LogUtils;

class AutoDetectErrorListener2 implements ApiErrorListener {

    final PhotoSaveRunnable owner;

    AutoDetectErrorListener2(final PhotoSaveRunnable input) {
        owner = input;
    }

    @Override
    public void onError(final VolleyError error) {
        LogUtils.logInfo("auto detect", "auto detect error: " + error.getMessage());
    }
}
