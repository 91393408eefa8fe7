/*
 * Handles the cancel tap on the new-custom-medicine screen. It logs a "cancel" event, then returns
 * to the previous screen through the fragment's own back navigation.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class CancelMedicineClickListener implements View.OnClickListener {
    
    final CustomMedicineFragment fragment;
    
    CancelMedicineClickListener(CustomMedicineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.newCustomMedication, Analytics.userAction, Analytics.tap, "cancel", null);
        
        fragment.goBack();
    }

}
