/*
 * Opens the screen for adding a custom medicine when the add button is tapped. It logs the tap,
 * saves any pending edits and hands the screen the current medication list.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class AddNewMedicineClickListener implements View.OnClickListener {
    
    final CustomMedsFragment fragment;
    
    AddNewMedicineClickListener(CustomMedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.customMedicationList, Analytics.userAction, Analytics.tap, "add_new", null);
        Bundle bundle = new Bundle();
        
        // In edit mode the edited statuses are copied back into the list first. Without this, the
        // next screen would receive the list as it was before the edits.
        if (fragment.editMode.getEnabled()) {
            fragment.copyStatusFromEdits();
        }
        
        // The whole list goes to the next screen under "FULL_CUSTOM_LIST".
        bundle.putSerializable("FULL_CUSTOM_LIST", fragment.medications);
        
        fragment.launchFragmentSlideUp(CustomMedicineFragment.class.getName(), bundle);
    }

}
