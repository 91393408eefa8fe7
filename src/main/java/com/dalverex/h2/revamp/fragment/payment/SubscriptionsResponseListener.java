/*
 * Fills the subscriptions screen from the subscribed-subscriptions JSON reply. On status 0 the
 * parsed category map is flattened into the fragment's subscriptions list. A non-empty list is
 * shown through a new SubscriptionAdapter, with item taps going to SubscriptionItemClickListener.
 * An empty list shows the no-subscription text instead. Any other status is sent to the fragment's
 * subscriptionsCallback as a VolleyError.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription.Category;
import com.dalverex.h2.revamp.adapter.payment.SubscriptionAdapter;
import com.h2.util.CollectionUtils;
import com.h2.util.LocaleUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SubscriptionsResponseListener implements Response.Listener<JSONObject> {

    final SubscriptionsFragment fragment;

    SubscriptionsResponseListener(SubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The has check keeps a missing status from throwing, so such a reply takes the error
            // route like any non-zero status.
            if (response.has("status") && response.getInt("status") == 0) {
                Map<Category, List<SubscribedSubscription>> subscribedSubscriptionsMap = ApiResponseParser.parseSubscribedSubscriptions(response);
                // Cleared before refilling so a repeated response does not stack duplicate
                // entries.
                fragment.subscriptions.clear();
                // Only non-empty categories are added, and the order of these three blocks
                // (premium, coach, clinic) fixes the display order.
                if (CollectionUtils.isNotEmpty(subscribedSubscriptionsMap.get(Category.PREMIUM))) {
                    fragment.subscriptions.addAll(subscribedSubscriptionsMap.get(Category.PREMIUM));
                }
                if (CollectionUtils.isNotEmpty(subscribedSubscriptionsMap.get(Category.COACH))) {
                    fragment.subscriptions.addAll(subscribedSubscriptionsMap.get(Category.COACH));
                }
                if (CollectionUtils.isNotEmpty(subscribedSubscriptionsMap.get(Category.CLINIC))) {
                    fragment.subscriptions.addAll(subscribedSubscriptionsMap.get(Category.CLINIC));
                }

                // The list and the empty-state views are toggled together, so only one of them is
                // visible.
                if (fragment.subscriptions.size() > 0) {
                    fragment.subscriptionsListView.setVisibility(View.VISIBLE);
                    fragment.noSubscriptionText.setVisibility(View.GONE);
                    fragment.gotoCoachingListButton.setVisibility(View.GONE);

                    FragmentActivity activity = fragment.getActivity();
                    // Without an activity the views are still toggled, but no adapter or item
                    // listener is set.
                    if (activity != null) {
                        SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(activity, fragment.subscriptions);
                        fragment.subscriptionsListView.setAdapter(subscriptionAdapter);
                        fragment.subscriptionsListView.setOnItemClickListener(new SubscriptionItemClickListener(fragment));
                    }
                } else {
                    fragment.subscriptionsListView.setVisibility(View.GONE);
                    fragment.noSubscriptionText.setVisibility(View.VISIBLE);
                    // The coaching-list button appears only with an empty list and a Traditional
                    // Chinese locale according to LocaleUtils.
                    fragment.gotoCoachingListButton.setVisibility(LocaleUtils.isChineseTraditional() ? View.VISIBLE : View.GONE);
                }
            } else {
                // the error listener dismisses the loading dialog itself
                fragment.subscriptionsCallback.onError(new VolleyError("fail to fetch subscription"));
                // Returning here keeps the final dismissDialog from running on this path.
                return;
            }
        } catch (JSONException e) {
            // A JSONException is only printed; control falls through so the loading dialog is
            // still dismissed.
            e.printStackTrace();
        }

        // Reached after a status-0 reply or a JSON parse failure, never after the error route.
        fragment.dialog.dismissDialog();
    }
}
