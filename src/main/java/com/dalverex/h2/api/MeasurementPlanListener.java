/*
 * Forwards the measurement plan from a non-failed H2Response to the callback. Failures are only
 * logged with their status and never reach an error listener.
 */
package com.dalverex.h2.api;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.h2.model.api.H2Response;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.api.utils.H2ResponseUtils;

final class MeasurementPlanListener implements Listener<H2Response<MeasurementPlan>> {
    final ResultCallback<MeasurementPlan> callback;

    MeasurementPlanListener(ResultCallback<MeasurementPlan> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(H2Response<MeasurementPlan> response) {
        if (H2ResponseUtils.isFailed(response)) {
            Log.e("H2Api", "fetchMeasurementPlan error status: " + response.getStatus());
        } else {
            // A missing callback is tolerated, and the data is passed on without any check.
            if (callback != null) {
                callback.onResult(response.getData());
            }
        }
    }
}
