/*
 * Dismisses the dialog it was given. Only when the dialog's category equals the period title does
 * it also log cancel_quick_select.
 */
package com.dalverex.h2.fragment.settings.report;

import android.app.Dialog;
import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class QuickSelectCancelListener implements View.OnClickListener {
    final ReportFragment fragment;
    final Dialog dialog;
    final String category;

    QuickSelectCancelListener(ReportFragment fragment, Dialog dialog, String category) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // close dialog
        dialog.dismiss();
        // Other categories, such as format or data filter, close silently with no event.
        if (category.equals(fragment.getString(R.string.period_title))) {
            fragment.logEvent("cancel_quick_select");
        }
    }
}
