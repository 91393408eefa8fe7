/*
 * When the diary refresh request fails, logs the error message, clears the fragment's syncing flag
 * and ends the refresh animation, so the next pull-to-refresh is accepted again.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.util.Log;

import com.dalverex.h2.api.ApiErrorListener;

class RefreshErrorListener
    implements ApiErrorListener
{
    final DashBoardFragment fragment;

    RefreshErrorListener(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError error)
    {
        Log.i("ApiHelper refreshDiary", (new StringBuilder()).append("new app log error: ").append(error.getMessage()).toString());
        fragment.syncing = false;
        fragment.dashBoardRefreshLayout.refreshComplete();
    }
}
