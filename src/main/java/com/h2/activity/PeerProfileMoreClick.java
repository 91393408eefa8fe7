/*
 * Click listener for the profile's more button. Each click goes straight to the activity's
 * shareProfile.
 */
package com.h2.activity;

import android.view.View;

class PeerProfileMoreClick implements View.OnClickListener {
    final PeerProfileActivity activity;

    PeerProfileMoreClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareProfile();
    }
}
