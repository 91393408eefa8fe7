/*
 * Timeout task for OmnisEmbraceSync: while the session is not stopped, it resends the first chunk
 * and rearms itself, then reports failure once the retries run out.
 */
package com.evvezo.h2synclib.ble.meter;

class MeterTimeoutRunnable implements Runnable {
    final OmnisEmbraceSync session;

    MeterTimeoutRunnable(OmnisEmbraceSync session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (!this.session.stopped) {
            this.session. handler.removeCallbacks(this.session.timeoutTask);
            // Post-decrement: starting from the 3 that sendCommand sets, three resends happen
            // (logged as 2, 1, 0) before the else branch runs.
            if (this.session.retryCount-- > 0) {
                this.session.logger.warn("", "TimeOut:" + this.session.retryCount);
                this.session.cableConnection.retransmitFirstChunk();
                this.session.handler.postDelayed(this.session.timeoutTask, this.session.timeoutMillis);
                this.session.broadcastCommandParam(6, 192);
            } else {
                this.session.broadcastCommandParam(5, 160);
            }
        }
    }
}
