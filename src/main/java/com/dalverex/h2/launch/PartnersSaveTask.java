/*
 * Runs the inherited partner sync and, once its result arrives, sends the launch callback's
 * onSuccess, the only success signal of a launch parse.
 */
package com.dalverex.h2.launch;

import android.content.Context;

import com.dalverex.h2.task.PartnerSyncTask;

class PartnersSaveTask extends PartnerSyncTask {
	final LaunchApiManager launchManager;
	
	PartnersSaveTask(LaunchApiManager launchManager, Context context) {
		super(context);
		this.launchManager = launchManager;
	}
	
    @Override
    protected void onResult(Void result) {
    	super.onResult(result);
    	launchManager.callback.onSuccess();
    }
}
