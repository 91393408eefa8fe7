/*
 * Runs after each Omron write that no reply cancelled. While retries remain, it writes pendingData
 * to pendingCharacteristic again, reposts itself and reports 6/192; once retries are exhausted it
 * reports 5/160.
 */
package com.evvezo.h2synclib.ble.meter;

class OmronTimeout implements Runnable {
	OmronTimeout(OmronMeter meter) {
		this.meter = meter;
	}

	@Override
	public void run() {
		if(!this.meter.stopped) {
			this.meter.handler.removeCallbacks(this.meter.timeoutTask);
			// With retryCount 3 there are three rewrites before the failure report.
			if(this.meter.retryCount-- > 0) {
				this.meter.logger.debug("", "TimeOut:" + this.meter.retryCount);
				this.meter.cableConnection.sendCommand(this.meter.pendingCharacteristic, this.meter.pendingData);
				this.meter.handler.postDelayed(this.meter.timeoutTask, (long)this.meter.timeoutMillis);
				this.meter.broadcastCommandParam(6, 192);
			} else {
				this.meter.broadcastCommandParam(5, 160);
			}
		}

	}

	final OmronMeter meter;
}
