/*
 * Delete-button handler for a custom medication: it logs the tap and shows a confirmation dialog
 * whose Cancel goes to DeleteCancelListener and whose Yes goes to DeleteConfirmListener, which
 * performs the deletion.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class CustomMedicineDeleteListener implements View.OnClickListener {
  final CustomMedicineFragment fragment;

  CustomMedicineDeleteListener(CustomMedicineFragment fragment) {
    
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editCustomMedication, Analytics.userAction, Analytics.tap, "delete", null);
    // Both dialog listeners receive this object and reach the fragment through its field.
    DialogHelper.showCustomDialog(fragment.getActivity(), 0, fragment.getResources().getString(R.string.medication_delete_confirmation), R.string.cancel, new DeleteCancelListener(this), R.string.yes, new DeleteConfirmListener(this));
  }
}
