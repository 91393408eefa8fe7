/*
 * Runs when a reply is overdue. It does nothing after stop. Otherwise it broadcasts command 4
 * during a syncing session on device 41019, or retries until retryCount runs out.
 */
package com.evvezo.h2synclib.ble.meter;

class TimeoutRunnable implements Runnable {
    final ForaGd40bMeter meter;

    TimeoutRunnable(final ForaGd40bMeter meter) {
        this.meter = meter;
    }

    @Override
    public void run() {
        if (!meter.stopped) {
            meter.handler.removeCallbacks(meter.timeoutTask);
            if (meter.syncing && meter.deviceId == 41019) {
                meter.broadcastCommand(4);
                return;
            }
            // This is a post-decrement: from 3 it retries three times, logging 2, 1 and 0, and the
            // fourth timeout broadcasts 5/160. Each retry closes the connection and arms itself
            // again.
            if (meter.retryCount-- > 0) {
                meter.logger.warn("BLE", "TimeOut:" + meter.retryCount);
                meter.cableConnection.close();
                meter.handler.postDelayed(meter.timeoutTask, meter.timeoutMillis);
                meter.broadcastCommandParam(6, 192);
            } else {
                meter.broadcastCommandParam(5, 160);
            }
        }
    }// run
}  // class
