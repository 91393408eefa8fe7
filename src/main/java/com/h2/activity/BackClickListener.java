/*
 * Closes the peer profile screen when its back control is tapped; taps pass through the throttling
 * base class first.
 */
package com.h2.activity;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class BackClickListener extends ThrottledClickListener {

    final PeerProfileActivity activity;

    BackClickListener(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View view) {
        activity.finish();
    }

}
