/*
 * Runs after the delay posted by parseRecords to ask the Ultra2 meter for its next page of
 * records: it sends readNext without a checksum and re-arms the watchdog, then sets
 * fallbackPending so timeouts resend readNext.
 */
package com.evvezo.h2synclib.audio;

import com.evvezo.h2synclib.model.MeterCommand;

class Ultra2PageTask implements Runnable {
    final OneTouchUltra2Sync meter;

    Ultra2PageTask(OneTouchUltra2Sync owner) {
        meter = owner;
    }

    @Override
    public void run() {
        if (meter.stopped)
            return;

        meter.messageId = 0;
        meter.sendPacket(meter.messageId, MeterCommand.readNext);
        meter.scheduleTimeout();
        meter.fallbackPending = true;
    }
}
