/*
 * Handles the cancel and done buttons of a two-wheel range picker by reading the picker's fields
 * directly. Cancel calls the optional cancel listener and then hides the picker. Done parses both
 * displayed labels as numbers, then either reports the range and hides the picker, or keeps it
 * open behind a warning dialog.
 */
package com.dalverex.h2.customview;

import android.view.View;

import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

class BottomNumberPickerClickListener implements View.OnClickListener {

    final CustomBottomNumberPicker picker;

    BottomNumberPickerClickListener(CustomBottomNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_cancel:
                if (picker.onCancelListener != null) {
                    picker.onCancelListener.onCancel();
                }
                picker.hide();
                break;
            case R.id.picker_done:

                String[] lowDispay = picker.lowPicker.getDisplayedValues();
                String[] highDispay = picker.highPicker.getDisplayedValues();
                // Picker values start at minValue, so subtracting it turns the selected value into
                // an index into the label array: with minValue 10 and value 12, label 2 is parsed.
                double lowBMI = Double.parseDouble(lowDispay[picker.lowPicker
                        .getValue() - picker.minValue]);
                double highBMI = Double.parseDouble(highDispay[picker.highPicker
                        .getValue() - picker.minValue]);

                // Equal ends are accepted only when both are zero; any other pair must be strictly
                // increasing.
                if (lowBMI < highBMI || (lowBMI == highBMI && lowBMI == 0)) {

                    if (picker.onDoneListener != null) {
                        picker.onDoneListener.onRangeSelected(lowBMI, highBMI);
                    }
                    picker.hide();
                } else {

                    DialogHelper.showDialog(picker.context,
                            0,
                            picker.context.getString(R.string.warning_incorrect_target_range),
                            R.string.okay, null);
                }
                break;
        }
    }
}
