/*
 * On a failed diary refresh request, logs the message, clears fragment.refreshing and ends the
 * pull-to-refresh animation, so that WeightRefreshHandler allows another pull.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class RefreshErrorListener2 implements ApiErrorListener {
	final WeightFragment fragment;

	RefreshErrorListener2(WeightFragment param) {
		this.fragment = param;
	}
	
	@Override
	public void onError(VolleyError error) {
		Log.i("ApiHelper refreshDiary", "new app log error: " + error.getMessage());

		fragment.refreshing = false;
		fragment.dashBoardRefreshLayout.refreshComplete();
	}
	
	
}
