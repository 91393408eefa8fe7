/*
 * Server reply handler for the delete update: status 0 removes the medicine, reached through the
 * confirm listener and then the delete listener's fragment, from the unsynced queue; otherwise it
 * stays queued.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import org.json.JSONObject;

import com.android.volley.Response;
import com.dalverex.h2.util.AppPreferences;

class UpdateMedResponseListener implements Response.Listener<JSONObject> {
  final DeleteConfirmListener confirmListener;

  UpdateMedResponseListener(DeleteConfirmListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      if(response.getInt("status") == 0) {
        AppPreferences.removeUnsyncCustomMedicine(confirmListener.listener.fragment.customMedicine);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
