/*
 * Timeout task for GlucoSureVivoService. It resends the pending write, re-arms itself after
 * timeoutMillis and reports (6, 192) while retries remain, then reports (5, 160).
 */
package com.evvezo.h2synclib.ble.meter;

class SureVivoTimeoutRunnable implements Runnable {
	final GlucoSureVivoService instance;

	SureVivoTimeoutRunnable(GlucoSureVivoService service) {
		instance = service;
	}

	@Override
	public void run() {
		if (instance.stopped) {
			return;
		}

		instance.handler.removeCallbacks(instance.timeoutRunnable);

		// The check uses the value before the decrement, so a count of 1 allows one resend.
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
