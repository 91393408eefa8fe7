/*
 * Posted by ChronometerTickListener; it forces the recorder into WAIT, then has the activity apply
 * the change.
 */
package com.dalverex.h2;

class ChronometerDelayedRunnable implements Runnable {

    final ChronometerTickListener host;

    ChronometerDelayedRunnable(ChronometerTickListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.state = RecordState.WAIT;
        host.activity.onRecordToggle();
    }

}
