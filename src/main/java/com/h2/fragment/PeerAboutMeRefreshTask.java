package com.h2.fragment;

/**
 * Updates card visibility on the progress dialog; it does nothing when there is no dialog.
 */
class PeerAboutMeRefreshTask implements Runnable {
    final PeerAboutMeFragment fragment;

    PeerAboutMeRefreshTask(PeerAboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.updateCardVisibility();
        }
    }
}
