/*
 * Moves the diary-entry flow from glucose input to period selection. It validates and parses the
 * typed value, stores it on the shared diary object along with its unit, and passes that object on
 * in a bundle. An empty field counts as skipping the reading, not as an error.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;

import java.text.ParseException;

class DiaryEntryNextListener implements View.OnClickListener {

    final DiaryEntryFragment fragment;

    DiaryEntryNextListener(DiaryEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String unitType = AppPreferences.getUserSetting().getUnitType();

        // Only a non-empty value is validated. If it fails, the user stays on this screen and
        // nothing on the diary is changed.
        if (!fragment.glucoseVlaue.getText().toString().isEmpty() && !fragment.validateGlucose(unitType)) {
            return;
        }
        
        Bundle bundle = new Bundle();
        if (fragment.glucoseVlaue.getText().toString().isEmpty()) {
            // -1 marks "no reading". The unit check below relies on this exact value.
            fragment.diary.setGlucoseValue(-1f);
        } else {
            try {
                // The parse follows the device locale, so "5,6" is read as 5.6 where a comma is
                // the decimal separator. If parsing fails, the click is dropped without
                // navigating.
                float value = H2Utils.parseLocalizedFloat(fragment.glucoseVlaue.getText().toString());
                fragment.diary.setGlucoseValue(value);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
        }
        
        // A unit is stored only with a real reading. Skipped entries get an empty unit, so a
        // skipped value never carries a stale unit.
        if (fragment.diary.glucoseValue.floatValue() != -1f) {
            fragment.diary.unit = AppPreferences.getUserSetting().getUnitType();
        } else {
            fragment.diary.unit = "";
        }
        
        bundle.putSerializable("DIARY_ENTRY", fragment.diary);
        fragment.navigateTo(DiarypPeriodSelectFragment.class.getName(), bundle);

        // The "next" event is logged only after navigation has been requested, so exits through
        // any of the earlier returns are never counted.
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), Analytics.newEntryStart, Analytics.userAction, Analytics.tap, Analytics.next, null);
    }

}
