/*
 * Handles the server reply after a measurement plan update. On status 0 it parses the returned
 * updated_at with the supplied date format, stores it in the saved MeasurementPlan and clears
 * AppPreferences.needsDataSync; other statuses change nothing.
 */
package com.dalverex.h2.fragment.settings;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.api.MeasurementPlan;

import java.text.SimpleDateFormat;

class UpdatedAtResponseListener implements ResultCallback<SimpleResponse> {

  final MeasurementPlanFragment fragment;

  final SimpleDateFormat dateFormat;

  UpdatedAtResponseListener(MeasurementPlanFragment fragment, SimpleDateFormat dateFormat) {
    this.fragment = fragment;
    this.dateFormat = dateFormat;
  }

  @Override
  public void onResult(SimpleResponse response) {

		try {
			if (response.status == 0) { //normal

				MeasurementPlan plan = AppPreferences.getMeasurementPlan();
				String dataStr = response.data.getString("updated_at");

				plan.setUpdatedAt(dateFormat.parse(dataStr));
				AppPreferences.saveMeasurementPlan(plan);

				// Cleared last, so if reading or parsing updated_at throws, the catch below leaves
				// needsDataSync as it was.
				AppPreferences.needsDataSync = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
