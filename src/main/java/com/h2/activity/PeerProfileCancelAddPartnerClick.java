/*
 * Throttled listener for cancelling the add-as-partner prompt. It only records a
 * cancel_add_as_partner tap under the profile screen name and changes no state.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class PeerProfileCancelAddPartnerClick extends ThrottledClickListener {
    final PeerProfileActivity activity;

    PeerProfileCancelAddPartnerClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        Analytics.sendTapEvent(activity.getScreenName(), "cancel_add_as_partner");
    }
}
