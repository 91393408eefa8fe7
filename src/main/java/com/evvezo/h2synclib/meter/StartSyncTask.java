/*
 * Runnable that cancels a pending retryTask and then starts the meter sync if the controller is
 * still open; an interruption is only printed.
 */
package com.evvezo.h2synclib.meter;

class StartSyncTask implements Runnable {
	
	final FreeStyleMeterSync controller;
	
	StartSyncTask(FreeStyleMeterSync controller){
		this.controller=controller;
	}
    @Override
    public void run()
    {
    	controller.timeoutHandler.removeCallbacks(controller.retryTask);    
        if(controller.closed==false)
            try {
				controller.startSyncMeter();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    }    
}
