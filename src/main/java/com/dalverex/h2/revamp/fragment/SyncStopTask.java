/*
 * A Runnable that calls the fragment's startSync whenever it is run.
 */
package com.dalverex.h2.revamp.fragment;

class SyncStopTask implements Runnable {

    SyncStopTask(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void run() {
        fragment.startSync();
    }

    final SyncFragment fragment;
}
