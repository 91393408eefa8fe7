/*
 * Confirms or cancels the target range picker. On done, the low and high picker values are
 * checked, converted to the user's unit and written to the before meal, after meal or bedtime pair
 * of fragment.currentSetting chosen by fragment.pickerTarget, then the range texts are refreshed;
 * cancel only hides the picker.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class RangePickerDoneListener implements View.OnClickListener {

    final SettingTargetRange fragment;

    RangePickerDoneListener(SettingTargetRange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_done: {
                int low = fragment.lowPicker.getValue();
                int high = fragment.highPicker.getValue();
                // Rejects low at or above high unless both are zero: 80 and 70 warn, 70 and 70
                // warn, 0 and 0 pass; on a warning the picker stays open and nothing is stored.
                if (low >= high && (low != 0 || high != 0)) {
                    DialogHelper.showDialog(fragment.getActivity(),
                            0,
                            fragment.getString(R.string.warning_incorrect_target_range),
                            R.string.okay,
                            null);
                } else {
                    fragment.showPicker(false, 0);

                    // A pickerTarget of 0 stores nothing, though the picker has already been
                    // hidden.
                    if (fragment.pickerTarget != 0) {
                        double dLow;
                        double dHigh;
                        // the pickers hold mmol/L values in tenths
                        if ("mmol/L".equals(fragment.currentSetting.getUnitType())) {
                            // For example, picker values 40 and 72 become 4.0 and 7.2.
                            dLow = low / (double) 10;
                            dHigh = high / (double) 10;
                        } else {
                            dLow = low;
                            dHigh = high;
                        }

                        // An id outside these three leaves currentSetting unchanged, but
                        // updateRangeTexts still runs.
                        switch (fragment.pickerTarget) {
                            case R.id.setting_before_meal_range: {
                                fragment.currentSetting.beforeLow = dLow;
                                fragment.currentSetting.beforeHigh = dHigh;
                                break;
                            }
                            case R.id.setting_after_meal_range: {
                                fragment.currentSetting.afterLow = dLow;
                                fragment.currentSetting.afterHigh = dHigh;
                                break;
                            }
                            case R.id.setting_bedtime_range: {
                                fragment.currentSetting.bedtimeLow = dLow;
                                fragment.currentSetting.bedtimeHigh = dHigh;
                                break;
                            }
                        }

                        fragment.updateRangeTexts();
                    }
                }
                break;
            }

            case R.id.picker_cancel: {
                fragment.showPicker(false, 0);
                break;
            }
        }
    }
}
