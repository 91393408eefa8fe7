/*
 * Routes a Volley JSON response by its status field. On status 0, the subclass's parseData result
 * goes to the callback; otherwise a VolleyError goes to the error listener.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base API listener class, it only handle requests which are successfully
 * received from server
 * 
 */
public abstract class BaseApiListener<T extends Object> implements
        Listener<JSONObject> {
	private ResultCallback<T> callback;
	private Context context;
	private ErrorListener errorListener;

	public BaseApiListener(Context context,
			ResultCallback<T> callback, ErrorListener errorListener) {
		this.context = context;
		this.callback = callback;
		this.errorListener = errorListener;
	}
	
	/**
	 * Error text for statuses other than 0 and 3; it is empty unless a subclass overrides it.
	 */
	public String extractMessage(JSONObject response) {
		return "";
	}

	public void handleResponse(JSONObject response) {
		try {
			// optInt gives 0 for a missing or non-numeric status, so such a response is treated as
			// success.
			int status = response.optInt("status");
			if (status == 0) {
				if (callback != null) {
					callback.onResult(parseData(response));
				}
			} else {
				// Status 3 always takes the server's message field, bypassing extractMessage.
				if (status == 3) {
					if (errorListener != null) {
				    	errorListener.onErrorResponse(new VolleyError(
				    			response.optString("message")));
					}
				} else {
					if (errorListener != null) {
				    	errorListener.onErrorResponse(new VolleyError(
				    			extractMessage(response)));
					}
				} 
			}
		} catch (JSONException e) {
			// A JSONException from parseData becomes a VolleyError instead of propagating to
			// Volley.
			if (errorListener != null) {
		    	errorListener.onErrorResponse(new VolleyError(e.getMessage()));
			}
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public abstract T parseData(JSONObject response)
			throws JSONException;
}
