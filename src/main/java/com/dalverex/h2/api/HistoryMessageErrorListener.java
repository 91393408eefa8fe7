/*
 * Logs history-message fetch errors at info level under the H2Api tag and takes no other action.
 */
package com.dalverex.h2.api;

import android.util.Log;

import com.android.volley.VolleyError;

final class HistoryMessageErrorListener implements ApiErrorListener {

	@Override
	public void onError(VolleyError error) {
		// error
		Log.i("H2Api", "fetchHistoryMessages) new app log error: "
				+ error.getMessage());
	}

}
