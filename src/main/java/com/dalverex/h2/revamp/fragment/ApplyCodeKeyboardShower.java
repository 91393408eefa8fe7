/*
 * Runnable that opens the soft keyboard for the dialog's discount-code field, using the activity
 * captured at construction to reach the input method service.
 */
package com.dalverex.h2.revamp.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ApplyCodeKeyboardShower implements Runnable {

    final ApplyCodeDialog dialog;
    final Activity activity;

    ApplyCodeKeyboardShower(final ApplyCodeDialog input, final Activity input2) {
        dialog = input;
        activity = input2;
    }

    /**
     * A flags value of 0 asks for the keyboard with no extra show options.
     */
    @Override
    public void run() {
        ((InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(dialog.discountCodeEditText, 0);
    }
}
