/*
 * Handles a tap on a subscription row. It looks up the row's subscription by position, logs a tap
 * event named by the subscription's category, and opens CoacherInfoFragment with the subscription
 * under "choosed_subscription".
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription;

class SubscriptionItemClickListener implements AdapterView.OnItemClickListener {
    final SubscriptionsFragment fragment;

    SubscriptionItemClickListener(SubscriptionsFragment subscriptionsFragment) {
        fragment = subscriptionsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
        // pos indexes the fragment's subscriptions list directly, so the list order must match the
        // rows shown.
        SubscribedSubscription subscribedSubscription = fragment.subscriptions.get(pos);
        FragmentActivity parentActivity = fragment.getActivity();
        // Logging is skipped if the fragment is detached, but the navigation below still runs.
        if (parentActivity != null) {
            // Default for any category other than COACH or PREMIUM. For example, a PREMIUM row
            // logs "premium_payment".
            String event = "clinic_payment_details";
            if (Subscription.Category.COACH == subscribedSubscription.getCategory()) {
                event = "h2_payment_details";
            } else if (Subscription.Category.PREMIUM == subscribedSubscription.getCategory()) {
                event = "premium_payment";
            }
            Analytics.logEventLegacy(parentActivity, "Subscriptions", Analytics.userAction, Analytics.tap, event, null);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("choosed_subscription", subscribedSubscription);
        fragment.navigateTo(CoacherInfoFragment.class.getName(), bundle);
    }
}
