/*
 * Timeout task for AccuChekCompactPlusSync that acts on the pending requestType. The request built
 * for 9 is answered with switch-off, and types with bits in 0xF00F trigger a cable reset. Other
 * types are resent while retries remain, then reported as failure.
 */
package com.evvezo.h2synclib.ble.meter;

import com.evvezo.h2synclib.model.MeterCommand;

class SyncTimeoutRunnable implements Runnable {
    final AccuChekCompactPlusSync session;

    SyncTimeoutRunnable(AccuChekCompactPlusSync session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (!this.session.stopped) {
            this.session.handler.removeCallbacks(this.session.timeoutTask);
            if (this.session.requestType == this.session.buildChecksum(9, this.session.deviceId)) {
                this.session.sendAndWait(0, MeterCommand.switchOffCommand);
                return;
            }
            // The mask 0xF00F keeps the top and bottom nibbles of 16 bits: 0x0120 gives 0 and is
            // retried, while 0x1003 gives 0x1003 and triggers a reset.
            if ((this.session.requestType & 0xF00F) > 0) {
                this.session.retryCableReset();
                return;
            }
            if (this.session.retryCount-- > 0) {
                this.session.logger.warn("", "TimeOut:" + this.session.retryCount);
                // Type 0 resends only the first chunk; other types rebuild the frame from
                // requestData.
                if (this.session.requestType == 0) {
                    this.session.cableConnection.retransmitFirstChunk();
                } else {
                    this.session.sendFrame(this.session.requestType, this.session.requestData);
                }
                this.session.handler.postDelayed(this.session.timeoutTask, this.session.timeoutMillis);
                this.session.broadcastCommandParam(6, 192);
            } else {
                this.session.broadcastCommandParam(5, 160);
            }
        }
    }
}
