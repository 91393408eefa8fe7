/*
 * A SimpleResponseListener whose error text for statuses other than 0 and 3 comes from
 * RawResponseMessage instead of the plain message field.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.dalverex.h2.response.RawResponseMessage;
import com.dalverex.h2.model.SimpleResponse;

import org.json.JSONObject;

final class LocalizedMessageListener extends SimpleResponseListener {

	LocalizedMessageListener(Context context, ResultCallback<SimpleResponse> callback,
			ErrorListener errorListener) {
		super(context, callback, errorListener);
	}
	
	@Override
	public String extractMessage(JSONObject response) {
		// Wraps the whole response; RawResponseMessage decides which text getMessage returns.
		RawResponseMessage message = new RawResponseMessage(response);
		return message.getMessage();
	}
	
}
