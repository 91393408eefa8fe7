/*
 * Back-button listener for the onboarding screen. It logs a back tap under the peer promo screen
 * name, then finishes the activity.
 */
package com.h2.activity;

import android.view.View;

import com.dalverex.h2.Analytics;

class PeerOnBoardingBackClick implements View.OnClickListener {
    final PeerOnBoardingActivity activity;

    PeerOnBoardingBackClick(PeerOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.sendTapEvent(Analytics.peerPromo, "back");
        activity.finish();
    }
}
