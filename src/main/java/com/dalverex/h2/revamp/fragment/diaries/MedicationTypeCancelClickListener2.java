/*
 * Closes the medication-type dialog when its cancel control is tapped, then logs a type_cancel tap
 * under the medication-type category.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.view.View;

import com.dalverex.h2.Analytics;

class MedicationTypeCancelClickListener2 implements View.OnClickListener {
    final SelectMedicationFragment fragment;
    /**
     * Passed in by the code that builds the dialog, so the listener can dismiss that dialog
     * without looking it up.
     */
    final Dialog dialog;

    MedicationTypeCancelClickListener2(SelectMedicationFragment fragment,
                                       Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationType,
                Analytics.userAction, Analytics.tap, "type_cancel", null);
    }
}
