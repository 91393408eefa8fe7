/*
 * Focuses the payment form's footer view, then scrolls the scroll view to a vertical offset equal
 * to its own visible height; both views must still be bound when it runs.
 */
package com.dalverex.h2.revamp.fragment.coaching;

class PaymentFooterScrollRunnable implements Runnable {

    final CoachingPaymentFragment fragment;

    PaymentFooterScrollRunnable(CoachingPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.footerView.requestFocus();
        fragment.paymentScrollview.scrollTo(0, fragment.paymentScrollview.getHeight());
    }
}
