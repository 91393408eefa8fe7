/*
 * Cancels the pending writeAckTask on writeHandler, then has the owner resend its command.
 */
package com.evvezo.h2synclib.ble.SyncCable;

class ScanStopRunnable implements Runnable {

    final BleConnect owner;

    ScanStopRunnable(BleConnect owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Removing it first keeps the earlier ack task from running alongside the resent command.
        owner.writeHandler.removeCallbacks(owner.writeAckTask);
        owner.resendCommand();
    }
}
