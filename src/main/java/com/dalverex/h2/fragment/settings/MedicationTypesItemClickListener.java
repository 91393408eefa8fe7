/*
 * Routes a tap on one of three medication type rows to the matching editor fragment with an
 * argument bundle, then logs the tap. Insulin and oral editors get their stored servings list from
 * preferences plus paging, back and finishing flags and a MedicationType; the custom editor gets
 * only the type string, the back flag and the entry type.
 */
package com.dalverex.h2.fragment.settings;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.fragment.diaries.CustomMedsFragment;
import com.dalverex.h2.revamp.fragment.diaries.InsulinTypeFragment;
import com.dalverex.h2.revamp.fragment.diaries.MedicationType;
import com.dalverex.h2.revamp.fragment.diaries.OralTypeFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

class MedicationTypesItemClickListener implements View.OnClickListener {

    final MedicationTypesFragment fragment;

    MedicationTypesItemClickListener(MedicationTypesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Stays null only when the clicked id matches no case.
        Bundle data = null;
        String eventLabel = "";

        switch (v.getId()) {
            case R.id.layout_medication_types_insulin: {
                data = new Bundle();
                data.putBoolean("HAS_NEXT_PAGE", false);
                data.putBoolean("BACK_ONLY", true);
                // The insulin list goes under "INSULIN_LIST" while the oral case uses
                // "PREF_ORAL_LIST", so each editor must read its own key.
                data.putSerializable("INSULIN_LIST", AppPreferences.getInsulinServings());
                data.putBoolean("CAN_FINISH", false);
                data.putString("SET_TYPE", "INSULIN");
                data.putSerializable("MEDICATION_TYPE", MedicationType.INSULIN);
                // entry_type is copied from the fragment in all three cases.
                data.putInt("entry_type", fragment.entryType);
                eventLabel = "insulin";
                fragment.navigateTo(InsulinTypeFragment.class.getName(), data);
                break;
            }
            case R.id.layout_medication_types_oral: {
                data = new Bundle();
                data.putBoolean("HAS_NEXT_PAGE", false);
                data.putBoolean("BACK_ONLY", true);
                data.putSerializable("PREF_ORAL_LIST", AppPreferences.getOralMedicineServings());
                data.putBoolean("CAN_FINISH", false);
                data.putString("SET_TYPE", "ORAL");
                data.putSerializable("MEDICATION_TYPE", MedicationType.ORAL_MEDICINE);
                data.putInt("entry_type", fragment.entryType);
                eventLabel = "oral";
                fragment.navigateTo(OralTypeFragment.class.getName(), data);
                break;
            }
            // This case sets none of HAS_NEXT_PAGE, CAN_FINISH or MEDICATION_TYPE, so the custom
            // editor finds them absent.
            case R.id.layout_medication_types_custom: {
                data = new Bundle();
                data.putString("SET_TYPE", "CUSTOM");
                data.putBoolean("BACK_ONLY", true);
                data.putInt("entry_type", fragment.entryType);
                eventLabel = "custom";
                fragment.navigateTo(CustomMedsFragment.class.getName(), data);
                break;
            }
        }

        // Logged for every click, after navigation; an unknown id logs an empty label without
        // navigating.
        Analytics.logEventLegacy(fragment.getActivity(),
                fragment.getTitle(),
                Analytics.userAction,
                Analytics.tap,
                eventLabel,
                null);
    }
}
