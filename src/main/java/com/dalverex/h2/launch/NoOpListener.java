/*
 * Error listener for measurement plan pushes; it discards every error, so needsDataSync stays set
 * after a failure.
 */
package com.dalverex.h2.launch;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class NoOpListener implements ApiErrorListener {
	final LaunchApiManager launchManager;
	
	NoOpListener(LaunchApiManager launchManager) {
		this.launchManager = launchManager;
	}
	
	@Override
	public void onError(VolleyError error) {
	}
}
