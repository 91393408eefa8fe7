/*
 * Cancel action of the delete confirmation dialog; it only logs a delete_cancel event and leaves
 * the medicine, the saved list and the unsynced queue untouched.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class DeleteCancelListener implements View.OnClickListener {
  final CustomMedicineDeleteListener listener;

  DeleteCancelListener(CustomMedicineDeleteListener listener) {
    
    this.listener = listener;
  }

  @Override
  public void onClick(View view) {
    Analytics.logEventLegacy(listener.fragment.getActivity(), Analytics.editCustomMedication, Analytics.userAction, Analytics.tap, "delete_cancel", null);
  }
}
