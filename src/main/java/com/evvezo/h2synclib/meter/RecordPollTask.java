/*
 * Runnable behind dataRunnable: it removes any queued copy of itself, then handles one record
 * reply unless the control is closed.
 */
package com.evvezo.h2synclib.meter;

class RecordPollTask implements Runnable {
    final OneTouchMiniControl ctl;

    RecordPollTask(OneTouchMiniControl ctl) {
        this.ctl = ctl;
    }

    @Override
    public void run() {
        ctl.timeoutHandler.removeCallbacks(ctl.dataRunnable);
        if (!ctl.closed) {
            ctl.processRecordResponse();
        }

    }

}
