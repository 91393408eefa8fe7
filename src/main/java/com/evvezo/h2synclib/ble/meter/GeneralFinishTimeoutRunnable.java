/*
 * Runnable that logs a warning and calls broadcastCommand(4) unless the service has stopped. The
 * finish timer in GattIntentHandler posts it.
 */
package com.evvezo.h2synclib.ble.meter;

class GeneralFinishTimeoutRunnable implements Runnable {
	final GeneralGlucoseService instance;

	GeneralFinishTimeoutRunnable(GeneralGlucoseService service) {
		instance = service;
	}

	@Override
	public void run() {
		if (instance.stopped) {
			return;
		}
		instance.handler.removeCallbacks(instance.finishRunnable);

		instance.logger.warn("BLE", "call FinishTimeOut");
		instance.broadcastCommand(4);
	}
}
