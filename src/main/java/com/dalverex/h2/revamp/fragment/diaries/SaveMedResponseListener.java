/*
 * Server reply handler for saving an edited custom medicine: status 0 removes the medicine from
 * the unsynced queue, while any other status or an unreadable reply leaves it queued, with the
 * exception only printed.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import org.json.JSONObject;

import com.android.volley.Response;
import com.dalverex.h2.util.AppPreferences;

class SaveMedResponseListener implements Response.Listener<JSONObject> {
  final CustomMedicineBackListener listener;

  SaveMedResponseListener(CustomMedicineBackListener listener) {
    this.listener = listener;
  }

  @Override
  public void onResponse(JSONObject response) {
    try {
      if(response.getInt("status") == 0) {
        AppPreferences.removeUnsyncCustomMedicine(listener.fragment.customMedicine);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
