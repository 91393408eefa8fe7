/*
 * Timeout task for GeneralGlucoseService. It resends the pending write and re-arms itself while
 * retries remain, and reports failure when they run out.
 */
package com.evvezo.h2synclib.ble.meter;

class GeneralTimeoutRunnable implements Runnable {
	final GeneralGlucoseService instance;

	GeneralTimeoutRunnable(GeneralGlucoseService service) {
		instance = service;
	}

	@Override
	public void run() {
		if (instance.stopped) {
			return;
		}

		instance.handler.removeCallbacks(instance.timeoutRunnable);

		// The post-decrement means a retryCount of 2 gives two resends before failure.
		if (instance.retryCount-- > 0) {
			instance.logger.warn("BLE", "TimeOut:" + instance.retryCount);
			instance.cableConnection.resendPending();
			instance.handler.postDelayed(instance.timeoutRunnable, instance.timeoutMillis);
			instance.broadcastCommandParam(6, 192);
		} else {
			instance.broadcastCommandParam(5, 160);
		}
	}
}
