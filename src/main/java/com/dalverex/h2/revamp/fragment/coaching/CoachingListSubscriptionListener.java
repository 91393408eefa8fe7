/*
 * Reacts to a tap on a subscription. It resets the coaching feedback-dialog preference and packs
 * the subscription into a bundle. If the fragment is still attached and the network is up, it logs
 * an analytics tap carrying the title and navigates to CoachingDetailFragment. When offline, it
 * shows the no-internet message instead.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.payment.AvailableSubscription;
import com.dalverex.h2.util.AppPreferences;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashMap;
import java.util.Map;

// opens the detail page for the selected subscription
class CoachingListSubscriptionListener implements SubscriptionSelectListener {

    final CoachingListFragment fragment;

    CoachingListSubscriptionListener(CoachingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscriptionSelected(AvailableSubscription sub) {
        // The reset runs before the attachment and network checks, so it happens even when no
        // navigation follows.
        AppPreferences.setHasShowCoachingFeedbackDialog(false);

        Bundle b = new Bundle();
        b.putSerializable("bundle.selected.subscription.key", sub);

        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, and the tap is then dropped without any message.
        if (activity != null) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                fragment.showErrorDialog(false, R.string.no_internet_connection);
            } else {
                Map<Integer, String> map = new HashMap<>();
                String name = sub.getTitle();
                map.put(1, name);
                Analytics.logEventWithParamsLegacy(activity, "H2_Course_List", Analytics.userAction, Analytics.tap, "course", null, map);
                fragment.navigateTo(CoachingDetailFragment.class.getName(), b);
            }
        }
    }
}
