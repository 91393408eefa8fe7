package com.dalverex.h2.revamp.fragment;

/**
 * Runnable that calls SyncFragment.autoDetect when run.
 */
class SyncPauseTask implements Runnable {

    SyncPauseTask(SyncFragment syncfragment) {
        fragment = syncfragment;
    }

    public void run() {
        fragment.autoDetect();
    }

    final SyncFragment fragment;
}
