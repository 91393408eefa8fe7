/*
 * Handles the Yes button of the decline dialog by passing false to respondToInvitation for the
 * parent's invitation, so a refusal is sent when the network is available, then logs the tap.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class DeclineConfirmListener implements View.OnClickListener {

    final DeclineClickListener parent;

    DeclineConfirmListener(final DeclineClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.adapter.respondToInvitation(parent.invitation, false);
        Analytics.logEventLegacy(parent.adapter.context, "Partners", Analytics.userAction, Analytics.tap, "decline_confirm", null);
    }
}
