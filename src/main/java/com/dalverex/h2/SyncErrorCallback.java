/*
 * Sync fetch error handler. The liveness check uses the task's mainActivity field, but the
 * update-fail dialog is shown through its MainActivity-typed activity field.
 */
package com.dalverex.h2;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class SyncErrorCallback implements ApiErrorListener {
    final SyncCheckRunnable task;

    SyncErrorCallback(SyncCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void onError(VolleyError volleyError) {
        Activity activity = task.mainActivity;
        if (activity != null && !activity.isFinishing()) {
            task.activity.showUpdateFailDialog();
        }
    }
}
