/*
 * A Runnable that starts the fragment's auto-detection on whatever thread runs it.
 */
package com.dalverex.h2.revamp.fragment;

class SyncPauseTask implements Runnable {

    SyncPauseTask(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void run() {
        fragment.autoDetect();
    }

    final SyncFragment fragment;
}
