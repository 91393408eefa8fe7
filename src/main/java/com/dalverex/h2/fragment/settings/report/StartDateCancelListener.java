/*
 * Only logs the cancel_start_date event via the fragment. The report's current start and end dates
 * are not touched.
 */
package com.dalverex.h2.fragment.settings.report;

import com.dalverex.h2.customview.CancelCallback;

class StartDateCancelListener implements CancelCallback {
    final ReportFragment fragment;

    StartDateCancelListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.logEvent("cancel_start_date");
    }
}
