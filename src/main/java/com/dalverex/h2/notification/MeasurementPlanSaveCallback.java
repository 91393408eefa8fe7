/*
 * Handles a fetched measurement plan by cancelling alarms, saving the plan to AppPreferences and
 * scheduling alarms again, in that order. It is the success callback for NotificationHelper's
 * reminder-plan refresh.
 */
package com.dalverex.h2.notification;

import android.content.Context;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.api.MeasurementPlan;

final class MeasurementPlanSaveCallback implements ResultCallback<MeasurementPlan> {
    final Context context;

    MeasurementPlanSaveCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(MeasurementPlan measurementPlan) {
        H2Utils.cancelAllAlarms(context);
        AppPreferences.saveMeasurementPlan(measurementPlan);
        H2Utils.scheduleAlarms(context);
    }
}
