/*
 * Handles the done tap on the new custom medicine form. It copies the typed name into the model,
 * validates the form, normalises the unit and marks the medicine as preferred. With a network
 * connection, it shows a progress dialog and sends a create request. Its response and error
 * listeners reach the fragment back through this object.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

class NewMedicineClickListener implements View.OnClickListener {
    
    final CustomMedicineFragment fragment;
    
    NewMedicineClickListener(CustomMedicineFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.newCustomMedication, Analytics.userAction, Analytics.tap, "done", null);
        
        // The name has to be set before validation, because isInputValid checks the model rather
        // than the text field.
        fragment.customMedicine.setName(fragment.medicationNameEditText.getText().toString());
        
        if (fragment.isInputValid()) {
            fragment.clearUnitIfNotOthers();
            
            fragment.customMedicine.setPreference(true);
            
            
            // The typed name is sent as analytics parameter 1.
            Map<Integer, String> map = new HashMap<Integer, String>();
            map.put(1, fragment.customMedicine.getName());
            Analytics.logEventWithParamsLegacy(fragment.getActivity(), Analytics.newCustomMedication, Analytics.userAction, Analytics.input, "input", null, map);
            
            if (NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext())) {
                // The progress dialog is stored on the fragment because the response and error
                // listeners dismiss it through that field. It must exist before the request is
                // sent.
                fragment.dialog = new SyncProgressDialog(fragment.getActivity());
                fragment.dialog.setMessage(fragment.getString(R.string.processing));
                fragment.dialog.showWithTimeout(false);
                
                H2Api.createMedicine(fragment.getActivity(), fragment.customMedicine, new NewMedicineResponseListener(this), new NewMedicineErrorListener(this));
            } else {
                // When offline, no request is made. The user gets a notice dialog, and the form
                // and model keep their values.
                String offlineMsg = fragment.getResources().getString(R.string.notice_network_offline);
                DialogHelper.showDialog(fragment.getActivity(), 0, offlineMsg, R.string.close, null);
            }
        } else {
            String errorMessage = fragment.getResources().getString(R.string.medication_incomplete_message);
            DialogHelper.showDialog(fragment.getActivity(), 0, errorMessage, R.string.close, null);
        }
    }

}
