package com.dalverex.h2.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Implementers handle onError; it can be passed wherever a Volley ErrorListener is expected.
 */
public interface ApiErrorListener extends Response.ErrorListener {

    void onError(VolleyError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onError(error);
    }
}
