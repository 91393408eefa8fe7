/*
 * Cancel handler for the diary period filter dialog: it logs a tap labelled
 * "partner_period_cancel" for a friend's diary or "period_cancel" otherwise, under the page
 * resolved from the display type, then dismisses the dialog.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class DiaryFilterCancelClickListener implements View.OnClickListener {

    final DiaryFilterTypeDialog dialog;

    DiaryFilterCancelClickListener(final DiaryFilterTypeDialog input) {
        dialog = input;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.isFriend) {
            Analytics.logEventLegacy(dialog.getActivity(), dialog.resolveResource(dialog.displayType),
                    Analytics.userAction, Analytics.tap, "partner_period_cancel", null);
        } else {
            Analytics.logEventLegacy(dialog.getActivity(), dialog.resolveResource(dialog.displayType),
                    Analytics.userAction, Analytics.tap, "period_cancel", null);
        }

        dialog.dismiss();
    }
}
