/*
 * Handles the feedback post reply: status 0 is logged as success, while any other status or an
 * unreadable status field becomes a VolleyError passed to the supplied error listener, so every
 * failure takes one path.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResponseHandler implements Response.Listener<JSONObject> {
	final CoachingDetailFragment fragment;
	final Response.ErrorListener callback;

	FeedbackResponseHandler(CoachingDetailFragment fragment, Response.ErrorListener callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// getInt throws JSONException when status is missing or not numeric, which lands in
			// the catch below.
			if (response.getInt("status") == 0) {
				Log.i("Feedback API :", "success");
			} else {
				callback.onErrorResponse(new VolleyError(
						"fail to post feedback api"));
			}
		} catch (JSONException e) {
			callback.onErrorResponse(new VolleyError(e.getMessage()));
		}
	}
}
