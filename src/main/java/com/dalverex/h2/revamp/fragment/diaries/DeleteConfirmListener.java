/*
 * Yes action of the delete confirmation: it marks the custom medicine inactive instead of removing
 * it, queues it as unsynced, writes it into the saved list, sends it to the server when online,
 * then returns with HAS_UPDATED true.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.AppPreferences;
import com.h2.util.NetworkUtils;

class DeleteConfirmListener implements View.OnClickListener {
  final CustomMedicineDeleteListener listener;

  DeleteConfirmListener(CustomMedicineDeleteListener listener) {
    
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    Analytics.logEventLegacy(listener.fragment.getActivity(), Analytics.editCustomMedication, Analytics.userAction, Analytics.tap, "delete_confirm", null);
    listener.fragment.customMedicine.setStatus("inactive");
    // Queued before the network call; UpdateMedResponseListener drops it only on status 0, so an
    // offline delete stays pending.
    AppPreferences.addUnsyncCustomMedicine(listener.fragment.customMedicine);
    // The entry with the same medicine id is replaced by the inactive object, so the saved list
    // keeps the record with its new status.
    for(int i = 0; i < listener.fragment.fullCustomList.size(); ++i) {
      if(listener.fragment.fullCustomList.get(i).getMedicineId() == listener.fragment.customMedicine.getMedicineId()) {
        listener.fragment.customMedicine.setStatus("inactive");
        listener.fragment.fullCustomList.set(i, listener.fragment.customMedicine);
        break;
      }
    }

    AppPreferences.saveCustomMedicines(listener.fragment.fullCustomList);
    if(NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext())) {
      H2Api.updateMedicine(listener.fragment.getActivity(), listener.fragment.customMedicine, new UpdateMedResponseListener(this), new UpdateMedErrorListener(this));
    }

    Bundle bundle = new Bundle();
    bundle.putBoolean("HAS_UPDATED", true);
    listener.fragment.goBackWithResult(bundle);
  }
}
