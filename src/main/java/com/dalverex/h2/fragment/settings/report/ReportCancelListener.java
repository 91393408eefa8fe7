/*
 * Attached to the report loading dialog; its only job is to cancel the report request when the
 * user dismisses that dialog.
 */
package com.dalverex.h2.fragment.settings.report;

import android.content.DialogInterface;

import com.dalverex.h2.api.RequestQueueManager;
import com.h2.model.api.Report;

/**
 * Cancelling the loading dialog drops the pending report request, which H2Api tags with the
 * Report class name.
 */
class ReportCancelListener implements DialogInterface.OnCancelListener {
    final ReportFragment fragment;

    ReportCancelListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Every queued request with that tag is cancelled, not only the latest one.
        RequestQueueManager.getInstance().cancelAll(Report.class.getName());
    }
}
