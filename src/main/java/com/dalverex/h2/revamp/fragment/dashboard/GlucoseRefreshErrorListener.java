/*
 * Ends a glucose refresh after a failed request: it logs the error message, clears isRefreshing
 * and marks the refresh layout complete.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class GlucoseRefreshErrorListener implements ApiErrorListener {
    final GlucoseFragment fragment;

    GlucoseRefreshErrorListener(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        Log.i("ApiHelper refreshDiary", "new app log error: " + error.getMessage());
        // The flag and the layout are reset together, so both show that no refresh is running.
        fragment.isRefreshing = false;
        fragment.dashBoardRefreshLayout.refreshComplete();
    }
}
