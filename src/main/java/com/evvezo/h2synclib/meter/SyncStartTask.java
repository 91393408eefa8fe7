/*
 * Starts the handshake: removes queued posts of syncStartTask, then runs syncMeter unless the
 * controller is closed; an interrupted sleep inside it ends the sync with only a stack trace.
 */
package com.evvezo.h2synclib.meter;

class SyncStartTask implements Runnable {

    final MeterSyncController controller;

    SyncStartTask(MeterSyncController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.timeoutHandler.removeCallbacks(controller.syncStartTask);

        if (!controller.closed) {
            try {
                controller.syncMeter();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
