/*
 * Switches the glucose unit from the unit dialog. It updates the locale default unit, resets the
 * target range to the new unit and saves the settings. It then rebuilds the keypad to match,
 * refreshes the unit label and closes the dialog. A typed value is cleared when the unit really
 * changed.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

class UnitSettingDialogListener implements View.OnClickListener {

    final DiaryEntryFragment fragment;

    UnitSettingDialogListener(DiaryEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserSetting userSetting = AppPreferences.getUserSetting();
        // The unit is read before any change so it can be compared at the end.
        String beforeUnitType = userSetting.getUnitType();
        
        switch (v.getId()) {
            case R.id.unit_setting_one:
                AppPreferences.setDefaultUnitOfLocale("mg/dL");
                
                // The target range is reset in the chosen unit before saving, so the stored range
                // never keeps numbers from the other unit.
                userSetting.getTargetRange()
                                .getBloodGlucoseTargetRange()
                                .resetTargetRange("mg/dL");
                AppPreferences.saveUserSetting(userSetting, true);
                
                // The keypad rows are replaced, not patched. mg/dL uses the plain layout.
                fragment.keyboardAdapter.clear();
                fragment.keyboardAdapter.addAll(fragment.getResources().getStringArray(R.array.keyboard_normal));
                fragment.keyboardAdapter.notifyDataSetChanged();
                break;
                
            case R.id.unit_setting_two:
                AppPreferences.setDefaultUnitOfLocale("mmol/L");
                
                userSetting.getTargetRange()
                            .getBloodGlucoseTargetRange()
                            .resetTargetRange("mmol/L");
                AppPreferences.saveUserSetting(userSetting, true);
                
                fragment.keyboardAdapter.clear();
                // mmol/L picks the comma or point layout from the fragment's decimal separator,
                // the same choice the keypad listener makes when mapping positions.
                if (fragment.decimalSeparator == ',') {
                    fragment.keyboardAdapter.addAll(fragment.getResources().getStringArray(R.array.keyboard_with_comma));
                } else {
                    fragment.keyboardAdapter.addAll(fragment.getResources().getStringArray(R.array.keyboard_with_point));
                }
                fragment.keyboardAdapter.notifyDataSetChanged();
                break;
        }

        // The unit is read again from storage rather than from the local object, so the label
        // shows what was actually saved. Any other view id falls through and just refreshes the
        // label and closes the dialog.
        String afterUnitType = AppPreferences.getUserSetting().getUnitType();
        fragment.glucoseUnit.setText(afterUnitType);
        fragment.unitDialog.dismiss();           
        
        // A value typed in the old unit is wiped. For example, "120" entered in mg/dL is cleared
        // after switching to mmol/L. Choosing the same unit again keeps the value.
        if (!afterUnitType.equalsIgnoreCase(beforeUnitType)) {
            fragment.glucoseVlaue.setText("");
        }
    }

}
