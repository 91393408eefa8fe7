package com.h2.fragment;

/**
 * Updates the cards' visibility once the data is bound; it does nothing when the fragment's
 * views are gone.
 */
class PeerAboutMeRefreshTask implements Runnable {
    final PeerAboutMeFragment fragment;

    PeerAboutMeRefreshTask(PeerAboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.getView() != null) {
            this.fragment.updateCardVisibility();
        }
    }
}
