/*
 * Handles the back tap on the medication entry screen: it asks the fragment to go back, then logs
 * a back tap under the medication-entry category.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class MedicationBackClickListener implements View.OnClickListener {
    final SelectMedicationFragment fragment;

    MedicationBackClickListener(SelectMedicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationEntry,
                Analytics.userAction, Analytics.tap, "back", null);
    }
}
