/*
 * Back-button handler while editing a custom medication. It copies the typed name into the model;
 * if anything changed and the input is valid, it saves the medicine locally, queues it as
 * unsynced, sends it to the server when a network is available and returns with HAS_UPDATED set.
 * Changed but invalid input shows an incomplete-medication dialog and stays on the screen, and no
 * changes simply go back.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class CustomMedicineBackListener implements View.OnClickListener {
  final CustomMedicineFragment fragment;

  CustomMedicineBackListener(CustomMedicineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editCustomMedication, Analytics.userAction, Analytics.tap, "back", null);
    // Copied first so that hasChanges and isInputValid see the name currently in the text field.
    fragment.customMedicine.setName(fragment.medicationNameEditText.getText().toString());
    if(fragment.hasChanges()) {
      if(fragment.isInputValid()) {
        fragment.clearUnitIfNotOthers();
        fragment.customMedicine.setPreference(true);
        Map<Integer, String> map = new HashMap<>();
        map.put(1, fragment.customMedicine.getName());
        Analytics.logEventWithParamsLegacy(fragment.getActivity(), Analytics.editCustomMedication, Analytics.userAction, Analytics.input, "input", null, map);
        // Queued before any network call; SaveMedResponseListener removes it only on a status 0
        // reply, so offline or failed saves stay queued.
        AppPreferences.addUnsyncCustomMedicine(fragment.customMedicine);
        for(int i = 0; i < fragment.fullCustomList.size(); ++i) {
          if(fragment.fullCustomList.get(i).getMedicineId() == fragment.customMedicine.getMedicineId()) {
            // The value held by the stored list entry is carried over to the edited object before
            // it replaces that entry; only the first entry with the same id is replaced.
            fragment.customMedicine.setValue(fragment.fullCustomList.get(i).getValue());
            fragment.fullCustomList.set(i, fragment.customMedicine);
            break;
          }
        }

        AppPreferences.saveCustomMedicines(fragment.fullCustomList);
        if(NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext())) {
          H2Api.updateMedicine(fragment.getActivity(), fragment.customMedicine, new SaveMedResponseListener(this), new MedicineUpdateErrorListener(this));
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("HAS_UPDATED", true);
        fragment.goBackWithResult(bundle);
      }
      else {
        String s = fragment.getResources().getString(R.string.medication_incomplete_message);
        DialogHelper.showDialog(fragment.getActivity(), 0, s, R.string.close, null);
      }
    }
    else {
      fragment.goBack();
    }
  }
}
