/*
 * BaseApiListener for endpoints without a payload. On status 0 the callback gets null, while other
 * statuses and JSON errors go through the base error routing.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response.ErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

final class VoidResponseListener extends BaseApiListener<Void> {
	
	VoidResponseListener(Context context, ResultCallback<Void> callback,
			ErrorListener errorListener) {
		super(context, callback, errorListener);
	}

	@Override
	public Void parseData(JSONObject response) throws JSONException {
		return parseVoid(response);
	}

	/**
	 * Ignores the response entirely and always returns null.
	 */
	public Void parseVoid(JSONObject response) throws JSONException {
		return null;
	}
	
}
