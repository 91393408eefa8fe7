/*
 * Moves from insulin selection straight to SelectMedicationFragment for oral medicine. It passes
 * the insulin and custom lists with MedicationType.ORAL_MEDICINE, then logs a next tap under
 * insulinSelection.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class InsulinTypeOralNextClickListener implements View.OnClickListener {
    final InsulinTypeFragment fragment;

    InsulinTypeOralNextClickListener(InsulinTypeFragment insulinTypeFragment) {
        fragment = insulinTypeFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("INSULIN_LIST", fragment.insulinList);
        bundle.putSerializable("SELECTED_INSULIN_LIST", fragment.selectedInsulinList);
        bundle.putSerializable("SELECTED_CUSTOM_LIST", fragment.selectedCustomList);
        bundle.putSerializable("PREF_CUSTOM_LIST", fragment.prefCustomList);
        // Unlike the path to OralTypeFragment, no oral lists or CAN_FINISH are sent, and
        // SHOW_ADD_REMOVE_PREF is set to false explicitly.
        bundle.putBoolean("SHOW_ADD_REMOVE_PREF", false);
        bundle.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
        fragment.navigateTo(SelectMedicationFragment.class.getName(), bundle);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.insulinSelection, Analytics.userAction, Analytics.tap, "next", null);
    }
}
