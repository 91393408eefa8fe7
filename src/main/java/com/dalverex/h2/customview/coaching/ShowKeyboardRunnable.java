/*
 * Posted with a delay once a field completes, it focuses the next field's edit text and asks the
 * input method to show the soft keyboard there.
 */
package com.dalverex.h2.customview.coaching;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final CreditCardTextWatcher owner;

    ShowKeyboardRunnable(CreditCardTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) owner.owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            owner.owner.nextField.getEditText().requestFocus();
            imm.showSoftInput(owner.owner.nextField.getEditText(), 0);
        }
    }
}
