/*
 * Handles a failed diary refresh request: it logs the error message, clears the fragment's
 * refreshing flag and finishes the pull-to-refresh animation.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class BloodPressureRefreshErrorListener implements ApiErrorListener {
    final BloodPressureFragment fragment;

    BloodPressureRefreshErrorListener(BloodPressureFragment bloodPressureFragment) {
        fragment = bloodPressureFragment;
    }

    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper refreshDiary", (new StringBuilder()).append("new app log error: ").append(error.getMessage()).toString());
        // Clearing the flag lets the refresh handler's checkCanDoRefresh accept the next pull
        // after a failure.
        fragment.isRefreshing = false;
        fragment.dashBoardRefreshLayout.refreshComplete();
    }
}
