/*
 * Handles the reply of a report download for ReportFragment: it reads and updates the fragment's
 * loadingDialog and report fields and calls back into its quota and PDF-opening methods.
 */
package com.dalverex.h2.fragment.settings.report;

import java.io.File;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * A file is the downloaded report: it is remembered as the last report, counted against the
 * download quota unless it is an Excel preview (as on the server) and opened. Any other reply is
 * shown as an error; cancelling it leaves the screen.
 */
class ReportResponseListener implements ResultCallback<Object> {
    final ReportFragment fragment;

    ReportResponseListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // Dismissed before the liveness check, so the loading dialog goes away even when the
        // screen has already closed.
        fragment.loadingDialog.dismissDialog();
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (result instanceof File) {
            // Saved for PDF and Excel files alike; only the quota step below depends on the type.
            AppPreferences.saveLastSentReport(fragment.report);
            if (!fragment.report.isXls()) {
                fragment.consumeDownloadQuota();
            }
            fragment.openPdf((File) result);
        } else {
            // The error dialog shows the shared fetch error text, and a DialogCancelListener built
            // with this listener handles its cancel.
            DialogHelper.showDialog(fragment.getActivity(), 0,
                    fragment.getString(R.string.fetch_partner_diary_error_msg), 0, null)
                    .setOnCancelListener(new DialogCancelListener(this));
        }
    }
}
