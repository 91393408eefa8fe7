/*
 * Error callback for an auto-detect request that only writes the Volley error message to the info
 * log under the tag "auto detect", leaving the screen untouched.
 */
package com.dalverex.h2;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.util.LogUtils;

class AutoDetectErrorListener implements ApiErrorListener {
    final MainActivity activity;
    
    AutoDetectErrorListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onError(VolleyError error) {
        LogUtils.logInfo("auto detect",
                "auto detect error: " + error.getMessage());
    }
}
