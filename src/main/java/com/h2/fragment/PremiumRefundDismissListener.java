/*
 * Closes the fragment's error dialog when tapped, if the activity is alive and the dialog is
 * showing; unlike the retry listener it sends nothing.
 */
package com.h2.fragment;

import android.view.View;

class PremiumRefundDismissListener implements View.OnClickListener {
    final PremiumRefundFragment fragment;

    PremiumRefundDismissListener(PremiumRefundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isActivityAlive()) {
            if (fragment.errorDialog.isShowing()) {
                fragment.errorDialog.dismiss();
            }
        }
    }
}
