package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.AnalyticsHelper;

class MedicationBackClickListener implements View.OnClickListener {
    final SelectMedicationFragment fragment;

    MedicationBackClickListener(SelectMedicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Navigates back without saving: no medication event and no preference writes, unlike
        // Done.
        fragment.goBack();
        AnalyticsHelper.logEventLegacy(fragment.getActivity(), AnalyticsHelper.medicationEntry,
                AnalyticsHelper.userAction, AnalyticsHelper.tap, "back", null);
    }
}
