/*
 * When an auto-detect request fails, this logs the Volley error message under an "auto detect" tag
 * and changes nothing else, so the user sees nothing.
 */
package com.dalverex.h2.revamp.fragment;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.util.LogUtils;

class AutoDetectErrorListener implements ApiErrorListener {

    AutoDetectErrorListener(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    @Override
    public void onError(VolleyError volleyError) {
        LogUtils
        .logInfo("auto detect", "auto detect error: " + volleyError.getMessage());
    }

    final SyncFragment fragment;
}
