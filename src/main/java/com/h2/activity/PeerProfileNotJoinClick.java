/*
 * Throttled listener for declining the join prompt. It logs a not_join_now tap, then asks the
 * activity to dismiss the prompt dialog unless the activity is finishing.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class PeerProfileNotJoinClick extends ThrottledClickListener {
    final PeerProfileActivity activity;

    PeerProfileNotJoinClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        Analytics.sendTapEvent(activity.getScreenName(), "not_join_now");

        if (!activity.isFinishing()) {
            activity.dismissPromptDialog();
        }
    }
}
