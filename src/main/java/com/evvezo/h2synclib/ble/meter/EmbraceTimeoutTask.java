package com.evvezo.h2synclib.ble.meter;

/**
 * Timeout/retry logic for Embrace Pro BLE meter sync.
 * Reposts itself while retries remain, then reports that the meter gave no answer.
 */
class EmbraceTimeoutTask implements Runnable {
    final EmbraceProSync owner;
    EmbraceTimeoutTask(EmbraceProSync outer) { owner = outer; }

    @Override
    public void run() {
        if(owner.stopped){
            return;
        } else {
            owner.handler.removeCallbacks(owner.timeoutTask);
            if(owner.retryCount-- > 0){
                owner.logger.warn("","TimeOut:" + owner.retryCount);
                owner.cableConnection.retransmitFirstChunk();
                owner.handler.postDelayed(owner.timeoutTask, owner.timeoutMillis);
                owner.broadcastCommandParam(6, 192);
            } else {
                owner.broadcastCommandParam(5, 160);
            }
        }
    }
}
