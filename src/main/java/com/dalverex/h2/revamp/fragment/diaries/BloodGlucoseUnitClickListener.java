/*
 * Handles a choice in the glucose unit dialog. The clicked view's id picks mg/dL or mmol/L. That
 * unit is stored as the locale default, used to reset the glucose target range and saved with the
 * user setting. The fragment's keyboard then switches to integer or decimal entry. Afterwards the
 * unit label shows the unit now stored, the dialog closes, and the typed value is cleared if the
 * unit changed.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.customview.NumericInputType;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

class BloodGlucoseUnitClickListener implements View.OnClickListener {

    final BloodGlucoseFragment fragment;

    BloodGlucoseUnitClickListener(final BloodGlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        final UserSetting userSetting = AppPreferences.getUserSetting();
        // Read before any change so the check at the end can tell whether this click switched
        // units.
        final String previousUnitType = userSetting.getUnitType();
        switch (v.getId()) {
            case R.id.unit_setting_one:
                AppPreferences.setDefaultUnitOfLocale("mg/dL");
                userSetting.getTargetRange()
                        .getBloodGlucoseTargetRange()
                        .resetTargetRange("mg/dL");

                AppPreferences.saveUserSetting(userSetting, true);
                this.fragment.customH2Keyboard.setKeyboardFormat(NumericInputType.INTEGER);
                break;
            case R.id.unit_setting_two:
                AppPreferences.setDefaultUnitOfLocale("mmol/L");
                userSetting.getTargetRange()
                        .getBloodGlucoseTargetRange()
                        .resetTargetRange("mmol/L");

                AppPreferences.saveUserSetting(userSetting, true);
                this.fragment.customH2Keyboard.setKeyboardFormat(NumericInputType.DECIMAL);
                break;
            // Other ids change no setting, but the label is still refreshed and the dialog still
            // dismissed.
            default:
                break;
        }

        final String newUnitType = AppPreferences.getUserSetting()
                .getUnitType();
        this.fragment.glucoseUnit.setText(newUnitType);
        this.fragment.unitDialog.dismiss();
        // A changed unit makes the entered value meaningless
        if (!newUnitType.equalsIgnoreCase(previousUnitType)) {
            this.fragment.glucoseVlaue.setText("");
        }
    }

}
