/*
 * Error listener for the friend diaries request, built with a reference to the graphs fragment
 * that made it.
 */
package com.dalverex.h2.fragment;

import com.dalverex.h2.api.ApiErrorListener;

class FriendDiariesErrorListener implements ApiErrorListener {
    final GraphsFragment fragment;

    FriendDiariesErrorListener(GraphsFragment _graphsFragment) {
        fragment = _graphsFragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError volleyError) {
    }
}
