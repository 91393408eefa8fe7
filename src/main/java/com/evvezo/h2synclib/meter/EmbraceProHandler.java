/*
 * Passes each message's what code to the owning EmbraceProMeter's handleCommand, and drops
 * messages once that meter is closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class EmbraceProHandler extends Handler
{
	final EmbraceProMeter owner;

	EmbraceProHandler(final EmbraceProMeter meter)
	{
		super();
		this.owner = meter;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		if (this.owner.closed)
			return;
		this.owner.handleCommand(msg.what);
	}
}
