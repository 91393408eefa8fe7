/*
 * Tap handler that logs a content_collection event and starts the premium favourite-content intent
 * from H2ContainerActivity.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.activity.H2ContainerActivity;

class ContentCollectionClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ContentCollectionClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Skip if there's no activity
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            // Nothing is logged or started without a live activity, since it is the context the
            // intent is built from.
            return;
        }
        // Send analytics event
        Analytics.sendTapEvent(fragment.analyticsScreen,
                "content_collection");
        // Open the content collection
        fragment.startActivity(H2ContainerActivity
                .createPremiumFavoriteContentIntent(fragment.getActivity()));
    }
}
