/*
 * Submits the current input on the add-partner screen, then logs a send_confirm tap, so the event
 * is recorded after submitInput returns.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class SendConfirmClickListener implements View.OnClickListener {
    final AddPartnerFragment fragment;

    SendConfirmClickListener(AddPartnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.submitInput();
        Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.analyticsSource, Analytics.userAction, Analytics.tap, "send_confirm", null);
    }
}
