/*
 * Resends the meter's first chunk when no reply arrives. Since each send resets retryCount to 3,
 * three timeouts resend and re-arm with broadcast 6/192, and the fourth gives up with 5/160.
 */
package com.evvezo.h2synclib.ble.meter;

class MeterTimeoutRunnable2 implements Runnable {

    final BionimeMeterSync meter;

    MeterTimeoutRunnable2(BionimeMeterSync bionimeMeterSync) {
        super();
        this.meter = bionimeMeterSync;
    }

    @Override
    public void run() {
        if (meter.stopped)
            return;
        meter.handler.removeCallbacks(meter.timeoutTask);
        if (meter.retryCount-- > 0) {
            meter.logger.debug("", "TimeOut:" + meter.retryCount);
            meter.cableConnection.retransmitFirstChunk();
            meter.handler.postDelayed(meter.timeoutTask, meter.timeoutMillis);
            meter.broadcastCommandParam(6, 192);
        } else {
            meter.broadcastCommandParam(5, 160);
        }
    }

}
