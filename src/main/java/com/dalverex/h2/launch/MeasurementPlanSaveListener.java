/*
 * Completes a measurement plan push started by saveMeasurementPlan: on a result it parses
 * data.updated_at, stores it on the pushed plan, saves the plan and clears needsDataSync.
 */
package com.dalverex.h2.launch;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.model.api.MeasurementPlan;

import java.text.SimpleDateFormat;
import java.util.Date;

class MeasurementPlanSaveListener implements ResultCallback<SimpleResponse> {
	final LaunchApiManager launchManager;
	
	final MeasurementPlan plan;
	
	MeasurementPlanSaveListener(LaunchApiManager launchManager, MeasurementPlan plan) {
		this.launchManager = launchManager;
		this.plan = plan;
	}
	
    @Override
    public void onResult(SimpleResponse response) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            String updatedAtString = response.data.getString("updated_at");
            Date updatedAt = dateFormat.parse(updatedAtString);
            
            // update updated_at field after save successfully
            plan.setUpdatedAt(updatedAt);
            AppPreferences.saveMeasurementPlan(plan);
            AppPreferences.needsDataSync = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
