/*
 * Clears pending startSyncTask posts, then runs startSync unless the meter is closed. An interrupt
 * is only printed, and no outcome is reported.
 */
package com.evvezo.h2synclib.meter;

class ForaStartSyncTask implements Runnable
{
	final ForaGd40aMeter owner;

	ForaStartSyncTask(final ForaGd40aMeter meter) {
		this.owner = meter;
	}

	@Override
	public void run()
	{
		this.owner.timeoutHandler.removeCallbacks(this.owner.startSyncTask);
		if (this.owner.closed)
			return;
		try {
			this.owner.startSync();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
