/*
 * Runnable that cancels any still-pending ctl.startTask post, then runs startSyncMeter unless the
 * control is closed; an interruption is only printed.
 */
package com.evvezo.h2synclib.meter;

class AltSyncStartTask implements Runnable {
    final AccuChekCompactPlus ctl;

    AltSyncStartTask(AccuChekCompactPlus ctl) {
        this.ctl = ctl;
    }

    @Override
    public void run() {
        ctl.timeoutHandler.removeCallbacks(ctl.startTask);
        if (!ctl.closed) {
            try {
                ctl.startSyncMeter();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
