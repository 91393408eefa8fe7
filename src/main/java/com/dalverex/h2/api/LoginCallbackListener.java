/*
 * Parses a login JSON response with ApiResponseParser and hands it to the callback only when an
 * access token is present. Otherwise, or when parsing throws, a VolleyError goes to the error
 * listener.
 */
package com.dalverex.h2.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.dalverex.h2.model.LoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallbackListener implements Listener<JSONObject> {
    final ResultCallback<LoginResponse> callback;

    final ErrorListener errorListener;

    LoginCallbackListener(ResultCallback<LoginResponse> callback, ErrorListener errorListener) {
        this.callback = callback;
        this.errorListener = errorListener;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            LoginResponse body = ApiResponseParser.parseLoginResponse(response);
            // This listener checks no status field itself; whether accessToken is present decides
            // the branch.
            if (body.accessToken != null) {
                // Both callback and errorListener are used without null checks, so callers must
                // supply both.
                callback.onResult(body);
            } else {
                errorListener.onErrorResponse(new VolleyError("Can not retrieve access token"));
            }
        } catch (JSONException e) {
            errorListener.onErrorResponse(new VolleyError(e.getMessage()));
        }
    }

}
