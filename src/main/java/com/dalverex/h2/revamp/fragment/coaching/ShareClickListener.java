/*
 * Logs a "share" tap and passes the subscription's title and URL to H2Utils.shareCoaching; with no
 * attached activity nothing is logged or shared.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.H2Utils;

class ShareClickListener implements View.OnClickListener {

    final CoachingDetailFragment fragment;

    ShareClickListener(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Analytics.logEventLegacy(activity, "H2_Course_Details", Analytics.userAction, Analytics.tap, "share", null);
            // fragment.subscription must already be set, because its getters are called here
            // without a null check.
            H2Utils.shareCoaching(activity, fragment.subscription.getTitle(), fragment.subscription.getUrl());

        }
    }
}
