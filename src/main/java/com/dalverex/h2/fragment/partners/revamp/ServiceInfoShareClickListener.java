/*
 * Shares the coaching service from the service info screen. It logs a share tap under
 * H2_Course_Info, then starts sharing with the plan name and the subscription URL.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.H2Utils;

class ServiceInfoShareClickListener implements View.OnClickListener {
    final ServiceInfoFragment fragment;

    ServiceInfoShareClickListener(ServiceInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = this.fragment.getActivity();
        // A fragment with no activity skips the tap entirely, so neither the event nor the share
        // happens.
        if (activity != null) {
            Analytics.logEventLegacy(activity, "H2_Course_Info", Analytics.userAction, Analytics.tap, "share", null);
            H2Utils.shareCoaching(activity, this.fragment.servicePlan.getName(), this.fragment.subscription.getUrl());
        }
    }
}
