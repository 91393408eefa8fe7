/*
 * Runnable that focuses the payment fragment's card CVC field and opens the soft keyboard on it,
 * reaching the fragment through the PaymentPopupDismissListener it holds.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class CvcKeyboardShower implements Runnable {
    final PaymentPopupDismissListener parent;

    CvcKeyboardShower(PaymentPopupDismissListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) parent.fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before showSoftInput so the keyboard attaches to that field; without
        // the input service nothing happens.
        if (imm != null) {
            // show keyboard
            parent.fragment.cardCvcField.getEditText().requestFocus();
            imm.showSoftInput(parent.fragment.cardCvcField.getEditText(), 0);
        }
    }
}
