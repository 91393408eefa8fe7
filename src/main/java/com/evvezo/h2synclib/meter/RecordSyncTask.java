/*
 * Removes queued copies of recordSyncTask, then calls readNextRecord unless the EmbraceProMeter is
 * closed.
 */
package com.evvezo.h2synclib.meter;

class RecordSyncTask implements Runnable
{
	final EmbraceProMeter owner;

	RecordSyncTask(final EmbraceProMeter meter)
	{
		this.owner = meter;
	}

	@Override
	public void run()
	{
		this.owner.timeoutHandler.removeCallbacks(this.owner.recordSyncTask);
		if (this.owner.closed)
			return;
		this.owner.readNextRecord();
	}
}
