/*
 * Only logs a send_cancel tap under the screen's analytics source. It does not change the input or
 * close anything itself.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;

class SendCancelClickListener implements View.OnClickListener {
    final AddPartnerFragment fragment;

    SendCancelClickListener(AddPartnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEventLegacy(this.fragment.getActivity(), this.fragment.analyticsSource, Analytics.userAction, Analytics.tap, "send_cancel", null);
    }
}
