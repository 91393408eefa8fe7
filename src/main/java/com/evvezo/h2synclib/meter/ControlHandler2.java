/*
 * Passes each message's what code to the owning BionimeDriver's handleCommand, and drops messages
 * once that driver is closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class ControlHandler2 extends Handler
{
	final BionimeDriver owner;

	ControlHandler2(final BionimeDriver meter)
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
