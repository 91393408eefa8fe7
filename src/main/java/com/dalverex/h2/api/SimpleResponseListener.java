/*
 * Parses successful responses with ApiResponseParser.parseSimpleResponse. For statuses other than
 * 0 and 3, it supplies the message field as the error text, and LocalizedMessageListener overrides
 * that text.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.dalverex.h2.model.SimpleResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default listener for APIs which only return status and message
 * 
 */
public class SimpleResponseListener extends BaseApiListener<SimpleResponse> {

	public SimpleResponseListener(Context context,
			ResultCallback<SimpleResponse> callback,
			ErrorListener errorListener) {
		super(context, callback, errorListener);
	}

	@Override
	public SimpleResponse parseData(JSONObject response)
			throws JSONException {
		return parseSimpleResponse(response);
	}

    public SimpleResponse parseSimpleResponse(JSONObject response) throws JSONException {
        return ApiResponseParser.parseSimpleResponse(response);
    }
    
    @Override
    public String extractMessage(JSONObject response) {
    	// A missing message yields an empty string, matching the base class default.
    	return response.optString("message", "");
    }
}
