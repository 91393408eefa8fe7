/*
 * Navigates back when the dialog is cancelled, by calling goBack on the fragment reached through
 * the response listener it was built with.
 */
package com.dalverex.h2.fragment.settings.report;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ReportResponseListener holder;

    DialogCancelListener(ReportResponseListener holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.fragment.goBack();
    }
}
