/*
 * Handles the server reply to a pushed measurement plan. It copies the reply's updated_at onto the
 * local plan, stores the plan and clears needsDataSync, so that the stored time matches the
 * server's.
 */
package com.dalverex.h2.util;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.model.api.MeasurementPlan;

import java.text.SimpleDateFormat;
import java.util.Date;

class MeasurementPlanUpdateListener implements ResultCallback<SimpleResponse> {

    final MeasurementPlanFetchCallback parent;

    final MeasurementPlan plan;

    MeasurementPlanUpdateListener(MeasurementPlanFetchCallback parent, MeasurementPlan plan) {
        this.parent = parent;
        this.plan = plan;
    }

    @Override
    public void onResult(SimpleResponse result) {
        try {
            // The Z pattern letter expects an RFC 822 offset such as +0800. A value it cannot
            // parse throws into the catch, leaving the plan unsaved and needsDataSync unchanged.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            Date date = dateFormat.parse(result.data.getString("updated_at"));
            plan.setUpdatedAt(date);
            AppPreferences.saveMeasurementPlan(plan);
            AppPreferences.needsDataSync = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
