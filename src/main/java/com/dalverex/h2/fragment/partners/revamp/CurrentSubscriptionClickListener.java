/*
 * Tap handler that, while the chat fragment's activity is alive, logs a current_subscription event
 * and asks the fragment for an upgrade for the chat's partner.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.view.View;

import com.dalverex.h2.Analytics;

class CurrentSubscriptionClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    CurrentSubscriptionClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Check that the activity is still alive
        final Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Show current subscription
        Analytics.sendTapEvent(fragment.analyticsScreen,
                "current_subscription");
        // The ID is passed as returned, unlike the int passed to requestRenewal in
        // CourseInfoClickListener.
        fragment.requestUpgrade(fragment.partner.getPartnerId());
    }
}
