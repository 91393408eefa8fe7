/*
 * Cancel button handler for a filter dialog: it dismisses the dialog and logs a tap event whose
 * label is the dialog's cancel tag, prefixed with "partner_" when a user is set.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class BaseFilterCancelClickListener implements View.OnClickListener {

    final BaseFilterDialog dialog;

    BaseFilterCancelClickListener(final BaseFilterDialog input) {
        dialog = input;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        // A non-null user selects the prefixed label; for example, a cancel tag "x" is logged as
        // "partner_x", otherwise as "x".
        if (dialog.user != null) {
            Analytics.logEventLegacy(dialog.getActivity(), dialog.filterType,
                    Analytics.userAction, Analytics.tap, "partner_" + dialog.getCancelTag(), null);
        } else {
            Analytics.logEventLegacy(dialog.getActivity(), dialog.filterType,
                    Analytics.userAction, Analytics.tap, dialog.getCancelTag(), null);
        }
    }

}
