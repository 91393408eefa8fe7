/*
 * Reacts to a choice in the medication-type dialog list. It builds a bundle for the chosen type,
 * starts SelectMedicationActivity with it, dismisses the dialog and logs the choice. Position 0
 * selects insulin and passes the fragment's insulin list, position 1 selects oral medicine and
 * passes the preferred oral list, and position 2 selects custom medicine.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.activities.SelectMedicationActivity;

class MedicationTypeItemClickListener2 implements AdapterView.OnItemClickListener {
    final SelectMedicationFragment fragment;
    final Dialog dialog;

    MedicationTypeItemClickListener2(SelectMedicationFragment fragment,
                                     Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // Stays empty for any position outside 0 to 2. In that case the activity still starts with
        // an empty bundle, and the logged label is an empty string.
        String actionLabel = "";
        switch (position) {
            case 0:
                // The insulin and oral cases both turn off the next page and allow finishing, and
                // they send the MedicationType enum along with the SELECT_TYPE string.
                bundle.putBoolean("HAS_NEXT_PAGE", false);
                bundle.putString("SELECT_TYPE", "INSULIN");
                bundle.putSerializable("INSULIN_LIST", fragment.insulinList);
                bundle.putBoolean("CAN_FINISH", true);
                bundle.putSerializable("MEDICATION_TYPE", MedicationType.INSULIN);
                actionLabel = "type_insulin";
                break;
            case 1:
                bundle.putBoolean("HAS_NEXT_PAGE", false);
                bundle.putString("SELECT_TYPE", "ORAL");
                bundle.putBoolean("CAN_FINISH", true);
                bundle.putSerializable("PREF_ORAL_LIST", fragment.prefOralList);
                bundle.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
                actionLabel = "type_oral";
                break;
            case 2:
                // The custom case sets BACK_ONLY to false and sends neither a list nor a
                // MEDICATION_TYPE, unlike the other two cases.
                bundle.putString("SELECT_TYPE", "CUSTOM");
                bundle.putBoolean("BACK_ONLY", false);
                actionLabel = "type_custom";
                break;
        }
        // Extras are looked up by key, so these key strings must match the ones
        // SelectMedicationActivity reads.
        Intent intent = new Intent(fragment.getActivity(), SelectMedicationActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        // The dialog is dismissed only after the new activity has been requested.
        dialog.dismiss();
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationType,
                Analytics.userAction, Analytics.tap,
                actionLabel, null);
    }
}
