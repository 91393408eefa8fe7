/*
 * Watches the carbs field as it changes. It shows the label and unit in the normal text color when
 * the field holds anything and in a grayed color when it is empty, and it logs a keystroke event
 * on each change.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

class CarbsTextWatcher implements TextWatcher {
    final SelectMedicationFragment fragment;

    CarbsTextWatcher(SelectMedicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: deleting the last digit leaves a length of 0, which takes the else branch and
        // grays out both the label and the unit.
        if (fragment.carbsEditText.getText().length() > 0) {
            fragment.carbsLabelText.setTextColor(
                    fragment.getResources().getColor(R.color.base_text_color));
            fragment.carbsUnitText.setTextColor(
                    fragment.getResources().getColor(R.color.base_text_color));
        } else {
            fragment.carbsLabelText.setTextColor(
                    fragment.getResources().getColor(R.color.gray_out));
            fragment.carbsUnitText.setTextColor(
                    fragment.getResources().getColor(R.color.gray_out));
        }

        // Runs on every change, including text set by code, so one analytics event is sent per
        // change rather than one per editing session.
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.medicationEntry,
                Analytics.userAction, Analytics.keystroke, "carbs", null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
