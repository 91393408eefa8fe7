package com.evvezo.h2synclib.ble.meter;

/**
 * Timeout/retry logic for Fora GD40a BLE meter sync.
 * Reposts itself while retries remain, then reports that the meter gave no answer.
 */
class ForaTimeoutTask implements Runnable {
    final ForaGd40aSync owner;
    ForaTimeoutTask(ForaGd40aSync outer) { owner = outer; }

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
