/*
 * Close-button handler for the discount-failed alert shown on a request error; it logs a
 * "dismiss_error" tap on "Enter_Discount_Code", reaching the activity through the failure
 * listener's dialog.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class DiscountFailureDismissClickListener implements View.OnClickListener {

    final ApplyDiscountFailureListener owner;

    DiscountFailureDismissClickListener(final ApplyDiscountFailureListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        Analytics.logEventLegacy(owner.dialog.getActivity(), "Enter_Discount_Code",
                Analytics.userAction, Analytics.tap, "dismiss_error", null);
    }

}
