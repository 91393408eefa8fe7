/*
 * When run, removes any queued post of the controller's recordRunnable, then calls processResponse
 * unless the controller is closed.
 */
package com.evvezo.h2synclib.meter;

class SecondSyncRecordTask implements Runnable {

    final OmnisEmbraceControl controller;

    SecondSyncRecordTask(OmnisEmbraceControl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.timeoutHandler.removeCallbacks(controller.recordRunnable);

        if (!controller.closed) {
            controller.processResponse();
        }
    }
}
