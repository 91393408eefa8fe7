/*
 * Handles the Cancel button of the accept-invitation dialog by only logging an analytics tap, so
 * the invitation stays unanswered.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class AcceptCancelListener implements View.OnClickListener {

    final AcceptClickListener parent;

    AcceptCancelListener(final AcceptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(parent.adapter.context, "Partners", Analytics.userAction, Analytics.tap, "accept_cancel", null);
    }
}
