/*
 * When the popup closes, requests focus on the CVC field's edit text, then posts a
 * CvcKeyboardShower, built with this listener, to that edit text 100 ms later.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.widget.PopupWindow;

class PaymentPopupDismissListener implements PopupWindow.OnDismissListener {

    final CoachingPaymentFragment fragment;

    PaymentPopupDismissListener(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.cardCvcField.getEditText().requestFocus();
        fragment.cardCvcField.getEditText().postDelayed(new CvcKeyboardShower(this), 100L);
    }
}
