/*
 * Runnable that, when run, passes a failure message to a PeerInfoListener's onFailure. It is the
 * error-path counterpart of the runnable that delivers PeerInfo.
 */
package com.h2.activity;

class PeerProfileStringRunnable implements Runnable {
    final PeerProfileActivity profileActivity;
    final PeerInfoListener presenter;
    final String text;

    PeerProfileStringRunnable(PeerProfileActivity activity, PeerInfoListener presenter, String text) {
        this.profileActivity = activity;
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public void run() {
        presenter.onFailure(text);
    }
}
