/*
 * On a throttled click, dismisses the profile screen's dialog if it is showing and the activity is
 * not finishing, then shows progress and reloads the profile.
 */
package com.h2.activity;

import android.view.View;

import com.h2.view.listener.ThrottledClickListener;

class ReloadClickListener extends ThrottledClickListener {

    final PeerProfileActivity activity;

    ReloadClickListener(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        if (!activity.isFinishing() && activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }

        activity.showProgress();
        activity.loadProfile();
    }

}
