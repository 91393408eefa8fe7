/*
 * Handles a failed friend-data request by logging the Volley error message at info level; it
 * changes no UI or fragment state.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.util.Log;

import com.dalverex.h2.api.ApiErrorListener;

class FriendDataErrorListener implements ApiErrorListener {
  final DashBoardWrapperFragment fragment;

  FriendDataErrorListener(DashBoardWrapperFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(com.android.volley.VolleyError volleyError) {
    Log.i("ApiHelper ", "fetch friend data error: " + volleyError.getMessage());
  }
}
