package com.dalverex.h2.util;

import com.android.volley.ac;
import com.dalverex.h2.api.ApiErrorListener;

/**
 * Keeps the given callback but never calls it; every error response is dropped.
 */
class VolleyErrorListener implements ApiErrorListener {

    final RoutineFragmentCallback listener;
    
    VolleyErrorListener(RoutineFragmentCallback l) {
        listener = l;
    }
    
    @Override
    public void onErrorResponse(ac error) {
        // Errors are ignored
    }
}
