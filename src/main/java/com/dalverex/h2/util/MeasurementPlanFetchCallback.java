/*
 * Reconciles the measurement plan fetched from the server with the one stored locally. The server
 * plan is saved when nothing is stored, or when its update time is later than the stored one.
 * Otherwise the local plan is pushed to the server, and MeasurementPlanUpdateListener handles the
 * reply. Each save clears needsDataSync and cancels and reschedules alarms around the new plan.
 */
package com.dalverex.h2.util;

import android.content.Context;

import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.h2.model.api.MeasurementPlan;

final class MeasurementPlanFetchCallback implements ResultCallback<MeasurementPlan> {

    final Context context;

    MeasurementPlanFetchCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(MeasurementPlan result) {
        MeasurementPlan localMeasurementPlan = AppPreferences.getMeasurementPlan();
        if (localMeasurementPlan == null && result != null) {
            // With no local plan stored yet, the server plan is saved.
            H2Utils.cancelAllAlarms(context);
            AppPreferences.saveMeasurementPlan(result);
            H2Utils.scheduleAlarms(context);
            AppPreferences.needsDataSync = false;
        } else if (localMeasurementPlan != null && localMeasurementPlan.getUpdatedAt() != null
                && result.getUpdatedAt() != null && !localMeasurementPlan.getUpdatedAt().equals(result.getUpdatedAt())) {
            // A later server time wins. If both times are set and the local one is later, neither
            // a save nor a push happens.
            if (localMeasurementPlan.getUpdatedAt().before(result.getUpdatedAt())) {
                H2Utils.cancelAllAlarms(context);
                AppPreferences.saveMeasurementPlan(result);
                H2Utils.scheduleAlarms(context);
                AppPreferences.needsDataSync = false;
            }
        } else {
            // Reached when the update times are equal, or when either plan has no update time.
            MeasurementPlanUpdateListener listener = new MeasurementPlanUpdateListener(this, localMeasurementPlan);
            VolleyErrorListener errorListener = new VolleyErrorListener(this);
            H2Api.updateMeasurementPlan(context, localMeasurementPlan, listener, errorListener);
        }
    }
}
