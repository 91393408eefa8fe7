/*
 * Turns a choice in the medication type dialog into a launch of the medication selection activity.
 * The row position decides the type string, enum and analytics label put in the extras. After
 * launching, the dialog is closed and the choice is logged.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.activities.SelectMedicationActivity;

class MedicationTypeItemListener implements AdapterView.OnItemClickListener {

    final DiaryEntryOptionsFragment fragment;
    final Dialog dialog;

    MedicationTypeItemListener(DiaryEntryOptionsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        String eventLabel = "";
        // Positions 0 to 2 match the dialog rows. Any other position starts the activity with
        // empty extras and logs an empty label.
        switch (position) {
            case 0: // INSULIN
                // Insulin and oral set HAS_NEXT_PAGE to false. BOTH leaves the key absent, so the
                // receiver's default applies.
                bundle.putBoolean("HAS_NEXT_PAGE", false);
                bundle.putString("SELECT_TYPE", "INSULIN");
                bundle.putSerializable("MEDICATION_TYPE", MedicationType.INSULIN);
                eventLabel = "type_insulin";
                break;
            
            case 1: // ORAL
                bundle.putBoolean("HAS_NEXT_PAGE", false);
                bundle.putString("SELECT_TYPE", "ORAL");
                bundle.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
                eventLabel = "type_oral";
                break;
            
            case 2: // BOTH
                bundle.putString("SELECT_TYPE", "BOTH");
                bundle.putSerializable("MEDICATION_TYPE", MedicationType.BOTH);
                eventLabel = "type_both";
                break;
            
        }

        Intent intent = new Intent(fragment.getActivity(), SelectMedicationActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        
        // The dialog is dismissed only after startActivity is called, so the dialog is still open
        // at the moment of launch.
        dialog.dismiss();
        
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationType, Analytics.userAction, Analytics.tap, eventLabel, null);
    }
}
