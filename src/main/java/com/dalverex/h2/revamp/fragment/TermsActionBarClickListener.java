/*
 * Action-bar button handler for the terms dialog. It notifies the registered button listener, or
 * logs an error if none is set, then closes both the alert dialog and the terms dialog while the
 * activity is alive.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.h2.util.LogUtils;

class TermsActionBarClickListener implements View.OnClickListener {

    final TermsOfServiceDialog dialog;

    TermsActionBarClickListener(final TermsOfServiceDialog input) {
        dialog = input;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.actionBarButtonClickListener != null) {
            dialog.actionBarButtonClickListener.onActionButtonClick();

        } else {
            LogUtils.logError(TermsOfServiceDialog.TAG, "actionBarButtonClickListener is null");
        }

        if (dialog.getActivity() != null && !dialog.getActivity().isFinishing()) {

            // two dialog
            dialog.alertDialog.dismiss();
            dialog.dismiss();
        }
    }
}
