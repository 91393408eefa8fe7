/*
 * Handles the Cancel button of the decline-invitation dialog by only logging an analytics tap, so
 * the invitation stays unanswered.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class DeclineCancelListener implements View.OnClickListener {

    final DeclineClickListener parent;

    DeclineCancelListener(final DeclineClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(parent.adapter.context, "Partners", Analytics.userAction, Analytics.tap, "decline_cancel", null);
    }
}
