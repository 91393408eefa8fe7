/*
 * Runnable posted on timeoutHandler that clears any other pending recordTask run and then polls
 * for record data if the controller is still open.
 */
package com.evvezo.h2synclib.meter;

class ReadRecordTask implements Runnable {
    
	final FreeStyleMeterSync controller;
	
	ReadRecordTask(FreeStyleMeterSync controller){
		this.controller=controller;
	}
	
	@Override
	public void run()
    {
    	controller.timeoutHandler.removeCallbacks(controller.recordTask);    
        if(controller.closed==false)
        	controller.pollRecordData();
    }    
}
