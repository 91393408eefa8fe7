/*
 * Error listener for the friend setting request, built with a reference to the graphs fragment
 * that made it.
 */
package com.dalverex.h2.fragment;

import com.dalverex.h2.api.ApiErrorListener;

class FriendSettingErrorListener implements ApiErrorListener {
    final GraphsFragment fragment;

    FriendSettingErrorListener(GraphsFragment _graphsFragment) {
        fragment = _graphsFragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError volleyError) {
    }
}
