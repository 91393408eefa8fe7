package com.dalverex.h2.api;

import com.android.volley.Response;

/**
 * Adds no methods; it can be passed wherever a Volley ErrorListener is expected.
 */
public interface ApiErrorListener extends Response.ErrorListener {

}
