/*
 * Handles a timeout on the pending request: while retryCount remains, it resends the first chunk,
 * re-arms itself and broadcasts code 6 with 192, then finally broadcasts code 5 with 160.
 */
package com.evvezo.h2synclib.ble.meter;

class SyncTimeoutTask implements Runnable {
    final BleMeterSync owner;

    SyncTimeoutTask(BleMeterSync owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.stopped) {
            return;
        }
        owner.handler.removeCallbacks(owner.timeoutTask);
        // From 3, three resends happen (logging 2, 1, 0), and the fourth run ends the retries.
        if (owner.retryCount-- > 0) {
            owner.cableConnection.retransmitFirstChunk();
            owner.logger.warn("", "TimeOut:" + owner.retryCount);
            owner.handler.postDelayed(owner.timeoutTask, owner.timeoutMillis);
            owner.broadcastCommandParam(6, 192);
            return;
        }

        owner.broadcastCommandParam(5, 160);
    }
}
