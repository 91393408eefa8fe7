/*
 * Runnable behind syncRunnable: it removes any queued copies of itself, then runs the model, clock
 * and count requests unless the control is closed.
 */
package com.evvezo.h2synclib.meter;

class SyncStartTask2 implements Runnable {
    final OneTouchMiniControl ctl;

    SyncStartTask2(OneTouchMiniControl ctl) {
        this.ctl = ctl;
    }

    @Override
    public void run() {
        ctl.timeoutHandler.removeCallbacks(ctl.syncRunnable);
        if (!ctl.closed) {
            try {
                ctl.startSyncMeter();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
