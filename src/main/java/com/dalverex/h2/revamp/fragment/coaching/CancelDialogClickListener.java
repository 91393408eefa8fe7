/*
 * Logs a "cancel_months" tap and then dismisses the fragment's priceDialog.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalverex.h2.Analytics;

class CancelDialogClickListener implements View.OnClickListener {

    final CoachingDetailFragment fragment;

    CancelDialogClickListener(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        // Logging needs an attached activity, so it is skipped after detach, but the dialog is
        // still dismissed.
        if (activity != null) {
            Analytics.logEventLegacy(activity, "H2_Course_Details", Analytics.userAction, Analytics.tap, "cancel_months", null);
        }
        fragment.priceDialog.dismiss();
    }
}
