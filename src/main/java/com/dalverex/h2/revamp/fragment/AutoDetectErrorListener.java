package com.dalverex.h2.revamp.fragment;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;
import com.h2.util.LogUtils;

class AutoDetectErrorListener implements ApiErrorListener {

    AutoDetectErrorListener(SyncFragment syncfragment) {
        fragment = syncfragment;
    }

    /**
     * Errors are only logged. Nothing is shown to the user, and the sync flow does not react.
     */
    @Override
    public void onError(VolleyError volleyerror) {
        LogUtils
        .logInfo("auto detect", "auto detect error: " + volleyerror.getMessage());
    }

    final SyncFragment fragment;
}
