/*
 * Cancel handler for the terms dialog that only logs a "cancel_disagree" tap under the page name
 * of the dialog's terms type; it closes nothing.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.Analytics;

class TermsCancelClickListener implements View.OnClickListener {

    final TermsOfServiceDialog dialog;

    TermsCancelClickListener(final TermsOfServiceDialog input) {
        dialog = input;
    }

    @Override
    public void onClick(final View v) {
        Analytics.logEventLegacy(dialog.getActivity(), dialog.termsType.getPageName(),
                Analytics.userAction, Analytics.tap, "cancel_disagree", null);
    }
}
