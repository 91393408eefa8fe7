/*
 * BaseApiListener for endpoints whose success carries no payload. The callback receives null once
 * status is 0, and errors follow the base class routing.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response.ErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

final class EmptyResponseListener extends BaseApiListener<Void> {
	
	EmptyResponseListener(Context context, ResultCallback<Void> callback,
			ErrorListener errorListener) {
		super(context, callback, errorListener);
	}

	@Override
	public Void parseData(JSONObject response) throws JSONException {
		return parseEmpty(response);
	}

	/**
	 * Always returns null without reading the response.
	 */
	public Void parseEmpty(JSONObject response) throws JSONException {
		return null;
	}
	
}
