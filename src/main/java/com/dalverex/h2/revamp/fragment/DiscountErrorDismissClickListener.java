/*
 * Button handler that records a "dismiss_error" tap on the "Enter_Discount_Code" analytics page,
 * reaching the activity through the response listener's dialog; it dismisses nothing itself.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class DiscountErrorDismissClickListener implements View.OnClickListener {

    final ApplyCodeResponseListener owner;

    DiscountErrorDismissClickListener(final ApplyCodeResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        Analytics.logEventLegacy(owner.dialog.getActivity(), "Enter_Discount_Code",
                Analytics.userAction, Analytics.tap, "dismiss_error", null);
    }

}
