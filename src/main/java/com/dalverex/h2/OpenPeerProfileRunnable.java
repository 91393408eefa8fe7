/*
 * When run, starts the peer profile screen for the stored peerId, using the intent built by
 * PeerProfileActivity.createIntentForPeer.
 */
package com.dalverex.h2;

import com.h2.activity.PeerProfileActivity;

class OpenPeerProfileRunnable implements Runnable {
    final MainActivity mainActivity;
    final String peerId;

    OpenPeerProfileRunnable(MainActivity mainActivity, String peerId) {
        this.mainActivity = mainActivity;
        this.peerId = peerId;
    }

    @Override
    public void run() {
        mainActivity.startActivity(PeerProfileActivity.createIntentForPeer(
                mainActivity, peerId));
    }
}
