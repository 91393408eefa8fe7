/*
 * Failure path of a diary refresh: logs the Volley error message, clears isRefreshing, and calls
 * refreshComplete on the list, table and no-diary refresh layouts, so each refresh indicator is
 * released whichever layout is showing.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class DiaryRefreshErrorListener implements ApiErrorListener {

    final BaseDiaryListFragment fragment;

    DiaryRefreshErrorListener(final BaseDiaryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final VolleyError error) {
        Log.i( "ApiHelper refreshDiary", "new app log error: " + error.getMessage());
        this.fragment.isRefreshing = false;
        this.fragment.listViewRefreshLayout.refreshComplete();
        this.fragment.tableViewRefreshLayout.refreshComplete();
        this.fragment.noDiaryRefreshLayout.refreshComplete();
    }

}
