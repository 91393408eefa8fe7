/*
 * Handles the Yes button of the accept dialog: passes true to the adapter's respondToInvitation
 * for the parent's invitation, then logs the tap.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class AcceptConfirmListener implements View.OnClickListener {

    final AcceptClickListener parent;

    AcceptConfirmListener(final AcceptClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.adapter.respondToInvitation(parent.invitation, true);
        Analytics.logEventLegacy(parent.adapter.context, "Partners", Analytics.userAction, Analytics.tap, "accept_confirm", null);
    }
}
