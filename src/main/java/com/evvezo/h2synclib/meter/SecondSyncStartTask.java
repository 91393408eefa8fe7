/*
 * When run, removes any queued post of the controller's pollRunnable, then calls startSync unless
 * the controller is closed; an InterruptedException from startSync is only printed.
 */
package com.evvezo.h2synclib.meter;

class SecondSyncStartTask implements Runnable {

    final OmnisEmbraceControl controller;

    SecondSyncStartTask(OmnisEmbraceControl controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.timeoutHandler.removeCallbacks(controller.pollRunnable);

        if (!controller.closed) {
            try {
                controller.startSync();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
