/*
 * Handles the tap that opens the custom-medicine screen. It logs the tap, then slides up
 * CustomMedicineFragment with a bundle that asks it to add directly and carries both the
 * fragment's preferred custom list and the full stored custom list.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.AppPreferences;

class AddCustomMedicineClickListener implements View.OnClickListener {
    final SelectMedicationFragment fragment;

    AddCustomMedicineClickListener(SelectMedicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationEntry,
                Analytics.userAction, Analytics.tap, "add_new", null);
        Bundle bundle = new Bundle();
        // These keys are looked up by string, so each one must match exactly the key the receiving
        // fragment reads.
        bundle.putBoolean("ADD_DIRECTLY", true);
        bundle.putSerializable("PREF_CUSTOM_LIST",
                fragment.prefCustomList);
        bundle.putSerializable("FULL_CUSTOM_LIST",
                AppPreferences.getCustomMedicines(false));
        fragment.launchFragmentSlideUp(CustomMedicineFragment.class.getName(), bundle);
    }
}
