/*
 * Gives press feedback on onboarding views. A view drops to 0.15 alpha on ACTION_DOWN, and any
 * other action, such as move, up or cancel, restores full opacity.
 */
package com.h2.activity;

import android.view.MotionEvent;
import android.view.View;

class PeerOnBoardingTouchListener implements View.OnTouchListener {
    final PeerOnBoardingActivity activity;

    PeerOnBoardingTouchListener(PeerOnBoardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(.15f);
                break;
            default:
                view.setAlpha(1f);
        }

        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
