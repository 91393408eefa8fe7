/*
 * Retry timer for FreeStyleSync: each firing retransmits the first chunk and re-arms itself while
 * retries remain, then broadcasts parameter 5, 160.
 */
package com.evvezo.h2synclib.ble.meter;

class TimeoutTask implements Runnable
{
    final FreeStyleSync owner;

    TimeoutTask(FreeStyleSync owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            owner.handler.removeCallbacks(owner.timeoutTask);

            // With retryCount 3, three retransmits happen before the fourth firing gives up.
            if (owner.retryCount-- > 0) {
                owner.logger.warn("", "TimeOut:" + owner.retryCount);
                owner.cableConnection.retransmitFirstChunk();

                owner.handler.postDelayed(owner.timeoutTask, owner.timeoutMillis);

                owner.broadcastCommandParam(6, 192);
            }
            else {
                owner.broadcastCommandParam(5, 160);
            }
        }
    }
}
