/*
 * Logs a no_subs_course_list tap and restarts MainActivity in a fresh task, with
 * bundle.key.goto.coaching.list set to true.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.MainActivity;

class SubscriptionsCoachingClickListener implements View.OnClickListener {

    final SubscriptionsFragment fragment;

    SubscriptionsCoachingClickListener(SubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity fragmentActivity = fragment.getActivity();
        // A detached fragment has no activity to build the intent from, so the click does nothing.
        if (fragmentActivity != null) {
            Analytics.logEventLegacy(fragmentActivity, "Subscriptions", Analytics.userAction, Analytics.tap, "no_subs_course_list", null);
            Intent intent = new Intent(fragmentActivity, MainActivity.class);
            // NEW_TASK with CLEAR_TASK finishes every activity in the existing task before
            // MainActivity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("bundle.key.goto.coaching.list", true);
            fragment.startActivity(intent);
        }
    }

}
