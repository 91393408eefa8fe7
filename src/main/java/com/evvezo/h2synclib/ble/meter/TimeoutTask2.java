/*
 * Fires when a request gets no usable reply in time. While retries remain it resends the cable's
 * first chunk and re-arms itself; otherwise it reports code 5, param 160. Starting from 3, that
 * gives three resends and then failure. After stop it does nothing.
 */
package com.evvezo.h2synclib.ble.meter;

class TimeoutTask2 implements Runnable {
    final OneTouchUltra2Session owner;

    TimeoutTask2(OneTouchUltra2Session session) {
        owner = session;
    }

    @Override
    public void run() {
        if (owner.stopped == false) {
            owner.handler.removeCallbacks(owner.timeoutTask);
            if (owner.retryCount-- > 0) {

                owner.logger.logError("","TimeOut:" + owner.retryCount);
                owner.cableConnection.retransmitFirstChunk();
                owner.handler.postDelayed(owner.timeoutTask, owner.timeoutMillis);
                owner.broadcastCommandParam(6, 192);
            } else {
                owner.broadcastCommandParam(5, 160);
            }
        }
    }
}
