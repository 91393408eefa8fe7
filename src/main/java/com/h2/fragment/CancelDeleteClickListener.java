/*
 * Logs a throttled tap on cancelling a comment deletion as a tap event under the fragment's page
 * name; the fragment and its views are left as they are.
 */
package com.h2.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.view.listener.ThrottledClickListener;

class CancelDeleteClickListener extends ThrottledClickListener {
    final PeerGuestBookFragment fragment;

    CancelDeleteClickListener(PeerGuestBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onThrottledClick(View view) {
        Analytics.sendTapEvent(this.fragment.getPageName(), "cancel_delete_message");
    }
}
