/*
 * Applies a range chosen in a picker to whichever target row the fragment has marked as selected.
 * The fragment's selectedViewId picks one of eight cases. Each case writes the formatted text into
 * that row's view and stores min and max on the matching glucose, blood pressure or weight target
 * object held by the fragment. An id that matches no case changes nothing.
 */
package com.dalverex.h2.fragment.settings;

import com.dalverex.h2.customview.PickerDoneListener;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

class TargetSettingsRangeChangeListener implements PickerDoneListener{
    final TargetSettingsFragment fragment;

    TargetSettingsRangeChangeListener(TargetSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRangeSelected(double min, double max) {
        // Formatted once from the values as picked, so the weight row shows the picker's numbers
        // even when they are converted below.
        String rangeText = fragment.formatRange(min, max);
        switch (fragment.selectedViewId) {
            case R.id.layout_before_meal_blood_glucose:
                fragment.beforeMealGlucoseTextView.setText(rangeText);
                fragment.bloodGlucoseTargetRange.setBeforeLow(min);
                fragment.bloodGlucoseTargetRange.setBeforeHigh(max);
                break;
            case R.id.layout_after_meal_blood_glucose:
                fragment.afterMealGlucoseTextView.setText(rangeText);
                fragment.bloodGlucoseTargetRange.setAfterLow(min);
                fragment.bloodGlucoseTargetRange.setAfterHigh(max);
                break;
            case R.id.layout_bedtime_meal_blood_glucose:
                fragment.bedtimeGlucoseTextView.setText(rangeText);
                fragment.bloodGlucoseTargetRange.setBedtimeLow(min);
                fragment.bloodGlucoseTargetRange.setBedtimeHigh(max);
                break;
            case R.id.layout_systolic_blood_pressure:
                fragment.systolicBloodPressureTextView.setText(rangeText);
                fragment.bloodPressureTargetRange.setSystolicLow(min);
                fragment.bloodPressureTargetRange.setSystolicHigh(max);
                break;
            case R.id.layout_diastolic_blood_pressure:
                fragment.diastolicBloodPressureTextView.setText(rangeText);
                fragment.bloodPressureTargetRange.setDiastolicLow(min);
                fragment.bloodPressureTargetRange.setDiastolicHigh(max);
                break;
            case R.id.layout_pulse:
                fragment.pulseTextView.setText(rangeText);
                fragment.bloodPressureTargetRange.setPulseLow(min);
                fragment.bloodPressureTargetRange.setPulseHigh(max);
                break;
            case R.id.layout_weight_range:
                // The unit comes from the user's settings, not from the picker; only the exact
                // string lb triggers conversion, and any other unit is stored as picked.
                String weightUnit = fragment.userSetting.getWeightUnit();
                fragment.weightRangeTextView.setText(rangeText);
                fragment.weightRangeUnitTextView.setText(weightUnit);
                // Weight targets are stored in kilograms
                if(weightUnit.equals("lb")) {
                    // Dividing by 2.20462262 pounds per kilogram turns 150 lb into about 68.04 kg,
                    // after which H2Utils.roundToFloat is applied with 0 as its second argument.
                    double value = H2Utils.roundToFloat(min/2.20462262, 0);
                    min = value;
                    value = H2Utils.roundToFloat(max/2.20462262, 0);
                    max = value;
                }
                // Low and high are set together, leaving the body fat bounds on the same weight
                // target object unchanged.
                fragment.weightTargetRange.setWeightLow(min);
                fragment.weightTargetRange.setWeightHigh(max);
                break;
            case R.id.layout_body_fat_range:
                // Body fat shares weightTargetRange with weight but is stored as picked, with no
                // unit conversion.
                fragment.bodyFatRangeTextView.setText(rangeText);
                fragment.weightTargetRange.setBodyFatLow(min);
                fragment.weightTargetRange.setBodyFatHigh(max);
                break;
        }
    }
}
