/*
 * Removes queued copies of the meter's recordSyncTask, then reads the next record unless the meter
 * is closed.
 */
package com.evvezo.h2synclib.meter;

class ForaRecordSyncTask implements Runnable
{
	final ForaGd40aMeter owner;

	ForaRecordSyncTask(final ForaGd40aMeter meter)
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
