/*
 * Logs a failed launch API post with the Volley error message; nothing is retried and the activity
 * is not touched.
 */
package com.dalverex.h2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.h2.util.LogUtils;

class PostErrorListener implements Response.ErrorListener {

    final MainActivity activity;

    PostErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.logError("Launch API", "Failed to post : " + error.getLocalizedMessage());
    }

}
