/*
 * Moves input to the carbs field when its row is tapped: it focuses the field, puts the cursor
 * after the existing text and asks for the soft keyboard.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CarbsFocusClickListener implements View.OnClickListener {
    final SelectMedicationFragment fragment;

    CarbsFocusClickListener(SelectMedicationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.carbsEditText.requestFocus();
        // Setting the selection to the text length puts the caret at the end, so typing appends to
        // the current value instead of inserting at the start.
        fragment.carbsEditText.setSelection(
                fragment.carbsEditText.getText().length());
        InputMethodManager imm =
                (InputMethodManager) fragment.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a softer request than a forced show, so the system may choose not to
        // open the keyboard.
        imm.showSoftInput(fragment.carbsEditText,
                InputMethodManager.SHOW_IMPLICIT);
    }
}
