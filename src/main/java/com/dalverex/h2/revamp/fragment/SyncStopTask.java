package com.dalverex.h2.revamp.fragment;

/**
 * Runnable that starts a sync through SyncFragment.startSync.
 */
class SyncStopTask implements Runnable {

    SyncStopTask(SyncFragment syncfragment) {
        fragment = syncfragment;
    }

    public void run() {
        fragment.startSync();
    }

    final SyncFragment fragment;
}
