/*
 * Runnable that, when run, delivers an already loaded PeerInfo to a PeerInfoListener's onSuccess,
 * so the result can be posted to another thread's queue.
 */
package com.h2.activity;

import com.h2.model.api.PeerInfo;

class PeerProfileInfoRunnable implements Runnable {
    final PeerProfileActivity profileActivity;
    final PeerInfoListener presenter;
    final PeerInfo info;

    PeerProfileInfoRunnable(PeerProfileActivity activity, PeerInfoListener presenter, PeerInfo info) {
        this.profileActivity = activity;
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void run() {
        presenter.onSuccess(info);
    }
}
