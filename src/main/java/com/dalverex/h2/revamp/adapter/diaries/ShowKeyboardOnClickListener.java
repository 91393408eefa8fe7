/*
 * Gives the row's amount field focus, places the cursor after its last character so typing
 * appends, and asks the input method service from the adapter's context to show the soft keyboard.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalverex.h2.customview.CustomEditText;

// focuses the amount field and shows the keyboard when the unit text is clicked
class ShowKeyboardOnClickListener implements View.OnClickListener {

    final MedicineAdapter adapter;
    final CustomEditText editText;

    ShowKeyboardOnClickListener(MedicineAdapter medicineadapter, CustomEditText edittext) {
        adapter = medicineadapter;
        editText = edittext;
    }

    @Override
    public void onClick(View v) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
        // decline to show the keyboard.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
