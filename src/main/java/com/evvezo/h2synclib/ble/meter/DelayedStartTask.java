/*
 * Runnable posted by startSyncWithDelay that calls the service's broadcastCommand(2) when it
 * fires.
 */
package com.evvezo.h2synclib.ble.meter;

class DelayedStartTask implements Runnable {

	final GeneralGlucoseService instance;

	DelayedStartTask(GeneralGlucoseService service) {
		instance = service;
	}

	@Override
	public void run() {
		instance.broadcastCommand(2);
	}

}
