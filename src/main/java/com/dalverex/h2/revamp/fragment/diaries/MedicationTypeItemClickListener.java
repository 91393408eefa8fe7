/*
 * Turns a tap in the medication-type list into a launch of SelectMedicationActivity with extras
 * naming the chosen type, then dismisses the dialog and logs the choice. The list position picks
 * the type: 0 insulin, 1 oral, 2 both.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.activities.SelectMedicationActivity;

class MedicationTypeItemClickListener implements AdapterView.OnItemClickListener {
  final EditDiaryFragment fragment;
  final Dialog dialog;
  
  MedicationTypeItemClickListener(EditDiaryFragment editDiaryFragment, Dialog dialog) {
    fragment = editDiaryFragment;
    this.dialog = dialog;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle arguments = new Bundle();
    String label = "";
    // Positions 0 and 1 also set HAS_NEXT_PAGE to false; position 2 leaves that key out of the
    // extras entirely.
    switch (position) {
      case 0:
        arguments.putBoolean("HAS_NEXT_PAGE", false);
        arguments.putString("SELECT_TYPE", "INSULIN");
        arguments.putSerializable("MEDICATION_TYPE", MedicationType.INSULIN);
        label = "type_insulin";
        break;
      case 1:
        arguments.putBoolean("HAS_NEXT_PAGE", false);
        arguments.putString("SELECT_TYPE", "ORAL");
        arguments.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
        label = "type_oral";
        break;
      case 2:
        arguments.putString("SELECT_TYPE", "BOTH");
        arguments.putSerializable("MEDICATION_TYPE", MedicationType.BOTH);
        label = "type_both";
        break;
      // Any other position adds no extras and logs an empty label, yet the activity is still
      // started and the dialog dismissed.
      default:
    }
    
    Intent intent = new Intent(fragment.getActivity(), SelectMedicationActivity.class);
    intent.putExtras(arguments);
    fragment.startActivity(intent);
    dialog.dismiss();
    Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationType, Analytics.userAction, Analytics.tap, label, null);
  }
}
