/*
 * On any Volley error it only dismisses the fragment's progress dialog; no message is shown and no
 * retry is made.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class FetchErrorListener implements ApiErrorListener {

	final DashBoardFragment fragment;

	FetchErrorListener(DashBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(VolleyError error) {
		fragment.progressDialog.dismissDialog();
	}

}
