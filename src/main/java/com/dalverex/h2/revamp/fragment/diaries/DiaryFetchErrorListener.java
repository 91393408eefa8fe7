package com.dalverex.h2.revamp.fragment.diaries;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class DiaryFetchErrorListener implements ApiErrorListener {

    final BaseDiaryListFragment fragment;

    DiaryFetchErrorListener(final BaseDiaryListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only logs the error and clears isLoadingDiaries, so the loading flag does not stay set
     * after a failure.
     */
    @Override
    public void onError(final VolleyError error) {
        Log.i( "ApiHelper fetchOldDiary", "new app log error: " + error.getMessage());
        this.fragment.isLoadingDiaries = false;
    }

}
