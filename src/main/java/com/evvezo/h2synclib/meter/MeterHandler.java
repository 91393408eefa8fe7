/*
 * Forwards each message's what code to the controller's handleCommand on the handler's thread, and
 * drops messages once the controller is closed.
 */
package com.evvezo.h2synclib.meter;

import android.os.Handler;
import android.os.Message;

class MeterHandler extends Handler {

	final FreeStyleMeterSync controller;
	
	MeterHandler(FreeStyleMeterSync controller)
	{
		this.controller=controller;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);        
		if(controller.closed==true)
			return;
		if(controller.handleCommand(msg.what)==true)
		{
		}		
    }
}
