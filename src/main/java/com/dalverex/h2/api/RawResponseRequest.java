/*
 * Response handler whose parseData returns the reply's JSONObject itself through toJsonObject,
 * without a status check and without copying it.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RawResponseRequest extends BaseApiListener {
    RawResponseRequest(Context context, ResultCallback callback, Response.ErrorListener errorListener) {
        super(context, callback, errorListener);
    }

    @Override
    public Object parseData(JSONObject jsonObject) throws JSONException {
        return toJsonObject(jsonObject);
    }

    public JSONObject toJsonObject(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }
}
