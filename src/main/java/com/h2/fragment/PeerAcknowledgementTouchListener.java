/*
 * Gives a touched view of PeerAcknowledgementFragment a pressed look. It dims the view on finger
 * down and restores full opacity on any other touch action, including move, up and cancel.
 */
package com.h2.fragment;

import android.view.MotionEvent;
import android.view.View;

class PeerAcknowledgementTouchListener implements View.OnTouchListener {
    final PeerAcknowledgementFragment fragment;

    PeerAcknowledgementTouchListener(PeerAcknowledgementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.15f);
                break;
            default:
                v.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
