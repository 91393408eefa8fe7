/*
 * Turns a successful API response into a list of AndroidPattern objects. They are read from the
 * success_patterns array inside the response's data object and delivered through the
 * BaseApiListener callback path.
 */
package com.dalverex.h2.api;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.dalverex.h2.model.AndroidPattern;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AndroidPatternResponseListener extends
		BaseApiListener<List<AndroidPattern>> {

	AndroidPatternResponseListener(Context context,
			ResultCallback<List<AndroidPattern>> callback,
			ErrorListener errorListener) {
		super(context, callback, errorListener);
	}

	@Override
	public List<AndroidPattern> parseData(JSONObject response)
			throws JSONException {
		return parsePatterns(response);
	}

	public List<AndroidPattern> parsePatterns(JSONObject response)
			throws JSONException {
		List<AndroidPattern> patterns = new ArrayList<AndroidPattern>();
		// Status is checked again here, and any value other than 0 yields the empty list. getInt
		// throws JSONException when status is missing, unlike the base class's optInt.
		if (response.getInt("status") == 0) {
			// getJSONObject throws rather than returning null when data is absent, so that case
			// reaches the error listener through the base class's catch.
			JSONObject data = response.getJSONObject("data");
			if (data != null) {
				Gson gson = new Gson();
				String patternJSON = data
						.getJSONArray("success_patterns")
						.toString();
				// The TypeToken subclass keeps the element type, so Gson builds AndroidPattern
				// objects rather than plain maps.
				patterns = gson.fromJson(patternJSON,
						new AndroidPatternListToken().getType());
			}
		}

		return patterns;
	}

}
