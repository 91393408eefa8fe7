/*
 * Only logs the cancel_end_date event through the fragment. The report's start and end dates stay
 * as they were.
 */
package com.dalverex.h2.fragment.settings.report;

import com.dalverex.h2.customview.CancelCallback;

class EndDateCancelListener implements CancelCallback {
    final ReportFragment fragment;

    EndDateCancelListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        fragment.logEvent("cancel_end_date");
    }
}
