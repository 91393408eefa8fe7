/*
 * Applies the weight unit picked in the unit dialog. It stores kg or lb in the fragment, shows the
 * matching label, sets the unit on the fragment's user setting object and closes the dialog.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class UnitSettingClickListener implements View.OnClickListener {
    final WeightEntryFragment fragment;

    UnitSettingClickListener(WeightEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A view with any other id changes nothing, but the dialog is still dismissed.
        switch (v.getId()) {
            case R.id.unit_setting_one:
                fragment.weightUnit = "kg";
                fragment.weightUnitText.setText(R.string.weight_unit_kg);
                // Only the fragment's in-memory user setting is updated; this listener does not
                // save it.
                fragment.userSetting.setWeightUnit(fragment.weightUnit);
                break;
            case R.id.unit_setting_two:
                fragment.weightUnit = "lb";
                fragment.weightUnitText.setText(R.string.weight_unit_lb);
                fragment.userSetting.setWeightUnit(fragment.weightUnit);
                break;
        }
        fragment.unitDialog.dismiss();
    }
}
