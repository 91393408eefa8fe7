/*
 * Error listener for the feedback request that only writes the error to the log; String.valueOf
 * turns a null message into the text null.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorLogger implements Response.ErrorListener {
    final CoachingDetailFragment fragment;

    FeedbackErrorLogger(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("Feedback API :", String.valueOf(volleyError.getMessage()));
    }
}
