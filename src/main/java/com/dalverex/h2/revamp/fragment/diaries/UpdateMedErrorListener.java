/*
 * Error callback for the update sent on delete; it only logs the Volley error message, so the
 * medicine stays in the unsynced queue.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class UpdateMedErrorListener implements ApiErrorListener {
  final DeleteConfirmListener listener;

  UpdateMedErrorListener(DeleteConfirmListener listener) {

    this.listener = listener;
  }

  @Override
  public void onError(VolleyError volleyError) {
    Log.i("ApiHelper updateMed", "new app log error: " + volleyError.getMessage());
  }
}
