/*
 * Handles a failed clinic-plans request by writing the Volley error's message to the info log, and
 * changes no state on the fragment.
 */
package com.h2.fragment;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class ChatClinicPlansErrorListener implements ApiErrorListener {
  final H2ChatFragment fragment;

  ChatClinicPlansErrorListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(VolleyError error) {
    Log.i("ApiHelper ", "fetch clinic plans error: " + error.getMessage());
  }
}
