/*
 * Moves from insulin selection to the oral medicine type screen. It copies the fragment's insulin,
 * oral and custom lists and its canFinish flag into a Bundle, tags it with MedicationType.BOTH,
 * navigates to OralTypeFragment and logs a next tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;

class InsulinTypeNextClickListener implements View.OnClickListener {
    final InsulinTypeFragment fragment;

    InsulinTypeNextClickListener(InsulinTypeFragment insulinTypeFragment) {
        fragment = insulinTypeFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The keys are plain string literals, so they must stay in step with wherever the
        // destination reads them. Each list field must stay Serializable for putSerializable to
        // accept it.
        bundle.putSerializable("INSULIN_LIST", fragment.insulinList);
        bundle.putSerializable("SELECTED_INSULIN_LIST", fragment.selectedInsulinList);
        bundle.putSerializable("PREF_ORAL_LIST", fragment.prefOralList);
        bundle.putSerializable("SELECTED_ORAL_LIST", fragment.selectedOralList);
        bundle.putSerializable("SELECTED_CUSTOM_LIST", fragment.selectedCustomList);
        bundle.putSerializable("PREF_CUSTOM_LIST", fragment.prefCustomList);
        bundle.putSerializable("MEDICATION_TYPE", MedicationType.BOTH);
        bundle.putBoolean("CAN_FINISH", fragment.canFinish);
        fragment.navigateTo(OralTypeFragment.class.getName(), bundle);
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.insulinSelection, Analytics.userAction, Analytics.tap, "next", null);
    }
}
