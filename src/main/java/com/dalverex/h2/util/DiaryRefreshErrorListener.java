/*
 * Error handler for the diary refresh. It only logs the Volley error message at info level, with
 * no retry and no state change.
 */
package com.dalverex.h2.util;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

final class DiaryRefreshErrorListener implements ApiErrorListener {

    @Override
    public void onError(VolleyError error) {
        final String tag = "ApiHelper refreshDiary";
        Log.i(tag, "new app log error: " + error.getMessage());
    }
}
