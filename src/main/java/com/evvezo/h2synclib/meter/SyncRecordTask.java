/*
 * One link of the record chain: removes queued posts of syncRecordTask, then calls onRecordTick
 * unless the controller is closed.
 */
package com.evvezo.h2synclib.meter;

class SyncRecordTask implements Runnable {

    final MeterSyncController controller;

    SyncRecordTask(MeterSyncController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.timeoutHandler.removeCallbacks(controller.syncRecordTask);

        if (!controller.closed) {
            controller.onRecordTick();
        }
    }
}
