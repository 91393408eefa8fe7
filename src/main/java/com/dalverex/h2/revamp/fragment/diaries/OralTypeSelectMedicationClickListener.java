/*
 * Opens SelectMedicationFragment from the oral-medicine type screen and then logs a next tap. The
 * bundle carries the selected oral and custom lists, the preferred insulin, oral and custom lists,
 * and a flag that hides adding and removing preferences.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class OralTypeSelectMedicationClickListener implements View.OnClickListener {
    final OralTypeFragment fragment;

    OralTypeSelectMedicationClickListener(OralTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putSerializable("SELECTED_ORAL_LIST", fragment.selectedOralList);
        b.putSerializable("INSULIN_LIST", fragment.prefInsulinList);
        b.putSerializable("PREF_ORAL_LIST", fragment.prefOralList);
        b.putSerializable("SELECTED_CUSTOM_LIST", fragment.selectedCustomList);
        b.putSerializable("PREF_CUSTOM_LIST", fragment.prefCustomList);
        // Unlike the insulin listener, this bundle has no SELECTED_INSULIN_LIST and no
        // MEDICATION_TYPE, so the target fragment gets nothing under those keys.
        b.putBoolean("SHOW_ADD_REMOVE_PREF", false);
        fragment.navigateTo(SelectMedicationFragment.class.getName(), b);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.oralSelection,
                Analytics.userAction, Analytics.tap, "next", null);
    }
}
