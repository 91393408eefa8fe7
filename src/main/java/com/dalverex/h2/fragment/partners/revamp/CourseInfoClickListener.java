/*
 * Tap handler on the chat screen that, while the fragment's activity is alive, logs an
 * h2_course_info event and requests a renewal for the current partner.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.view.View;

import com.dalverex.h2.Analytics;

class CourseInfoClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    CourseInfoClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Check that the activity is still alive
        final Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Analytics.sendTapEvent(fragment.analyticsScreen,
                "h2_course_info");
        // The partner ID is narrowed to int here; fragment.partner must already be set, as it is
        // read without a null check.
        fragment.requestRenewal(fragment.partner.getPartnerId().intValue());
    }
}
