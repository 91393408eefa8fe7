/*
 * Clears pending startSyncTask posts, then runs the EmbraceProMeter's startSync unless it is
 * closed. An interrupt is only printed, and nothing is reported.
 */
package com.evvezo.h2synclib.meter;

class StartSyncTask2 implements Runnable
{
	final EmbraceProMeter owner;

	StartSyncTask2(final EmbraceProMeter meter)
	{
		this.owner = meter;
	}

	@Override
	public void run()
	{
		this.owner.timeoutHandler.removeCallbacks(this.owner.startSyncTask);
		if (this.owner.closed)
			return;
		try
		{
			this.owner.startSync();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
