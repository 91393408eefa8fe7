/*
 * Cancel button handler for a dialog: it dismisses the dialog first, then logs a type_cancel tap
 * under the medication type category through the legacy analytics call, with the fragment's
 * activity as context.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.view.View;

import com.dalverex.h2.Analytics;

class DismissCancelListener implements View.OnClickListener {

    final DiaryEntryOptionsFragment fragment;
    final Dialog dialog;

    DismissCancelListener(DiaryEntryOptionsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Analytics.logEventLegacy(fragment.getActivity(),
                Analytics.medicationType,
                Analytics.userAction,
                Analytics.tap,
                "type_cancel",
                null);
    }
}
