/*
 * Wraps an ApiErrorListener so it can be passed wherever Volley expects a plain ErrorListener.
 * Each error is forwarded when a listener was given; with a null listener, errors are dropped
 * without a call.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;

public class DispatchingErrorListener implements Response.ErrorListener {

    private Context context;

    private ApiErrorListener errorListener;

    public DispatchingErrorListener(Context context, ApiErrorListener errorListener) {
        this.context = context;
        this.errorListener = errorListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        if (error instanceof AuthFailureError) {

        } else if (error instanceof NoConnectionError) {
        } else {
        }
    }
}
