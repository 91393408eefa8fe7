package com.dalverex.h2.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a reply by status. Status 0 passes the result of ApiResponseParser.parseLoginResponse to
 * the success callback; any other value wraps the reply's error message in a VolleyError for the
 * error listener.
 */
final class ValueDispatchListener implements Response.Listener<JSONObject> {

    final ResultCallback successCallback;

    final ApiErrorListener errorListener;

    ValueDispatchListener(ResultCallback successCallback, ApiErrorListener errorListener) {
        this.successCallback = successCallback;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // optInt reads a missing status as 0, so such a reply takes the success path.
            int status = response.optInt("status");
            if (status == 0) {
                successCallback.onResult(ApiResponseParser.parseLoginResponse(response));
            } else {
                errorListener.onErrorResponse(new VolleyError(ApiResponseParser.getErrorMessage(response)));
            }
        } catch (JSONException e) {
            errorListener.onErrorResponse(new VolleyError(e.getMessage()));
        }
    }
}
