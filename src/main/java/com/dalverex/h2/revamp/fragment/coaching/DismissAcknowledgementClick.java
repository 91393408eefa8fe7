/*
 * Click handler that only logs an analytics tap named dismiss_question_acknowledgement on the
 * H2_Course_Details screen, carrying the subscription title; it closes nothing itself.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.app.Activity;
import android.view.View;

import com.dalverex.h2.Analytics;

import java.util.HashMap;
import java.util.Map;

class DismissAcknowledgementClick implements View.OnClickListener {
    final CoachingDetailFragment fragment;
    final Activity activity;

    DismissAcknowledgementClick(CoachingDetailFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Parameters are keyed by integer slot, and slot 1 carries the subscription's title.
        Map<Integer, String> params = new HashMap<>();
        params.put(1, fragment.subscription.getTitle());
        Analytics.logEventWithParamsLegacy(activity, "H2_Course_Details", Analytics.userAction,
                Analytics.tap, "dismiss_question_acknowledgement", null, params);
    }
}
