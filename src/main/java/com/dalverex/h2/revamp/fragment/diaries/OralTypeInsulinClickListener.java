/*
 * Moves from the oral-medicine type screen to SelectMedicationFragment. The bundle carries the
 * fragment's preferred and selected insulin, oral and custom lists, hides adding and removing
 * preferences, and sets the type to oral medicine; the listener then logs a next tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class OralTypeInsulinClickListener implements View.OnClickListener {
    final OralTypeFragment fragment;

    OralTypeInsulinClickListener(OralTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        // The preferred insulin list is sent under the INSULIN_LIST key, not under a key with a
        // PREF prefix.
        b.putSerializable("INSULIN_LIST", fragment.prefInsulinList);
        b.putSerializable("SELECTED_INSULIN_LIST", fragment.selectedInsulinList);
        b.putSerializable("PREF_ORAL_LIST", fragment.prefOralList);
        b.putSerializable("SELECTED_ORAL_LIST", fragment.selectedOralList);
        b.putSerializable("SELECTED_CUSTOM_LIST", fragment.selectedCustomList);
        b.putSerializable("PREF_CUSTOM_LIST", fragment.prefCustomList);
        b.putBoolean("SHOW_ADD_REMOVE_PREF", false);
        b.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
        fragment.navigateTo(SelectMedicationFragment.class.getName(), b);
        // This uses the same next label as the other oral-type listeners, so analytics cannot tell
        // these taps apart.
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.oralSelection,
                Analytics.userAction, Analytics.tap, "next", null);
    }
}
