/*
 * Handles the cancel button of a dialog owned by the edit-diary fragment: it dismisses that
 * dialog, then records a type_cancel tap in analytics under the medication-type category.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.view.View;

import com.dalverex.h2.Analytics;

class MedicationTypeCancelClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  final Dialog dialog;
  
  MedicationTypeCancelClickListener(EditDiaryFragment editDiaryFragment, Dialog dialog) {
    fragment = editDiaryFragment;
    this.dialog = dialog;
  }

  public void onClick(View v) {
    dialog.dismiss();
    Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationType, Analytics.userAction, Analytics.tap, "type_cancel", null);
  }
}
