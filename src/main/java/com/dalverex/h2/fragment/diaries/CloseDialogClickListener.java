/*
 * Closes the picture dialog on a diary detail screen and logs a "close_picture" tap against the
 * fragment's activity.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Dialog;
import android.view.View;

import com.dalverex.h2.Analytics;

class CloseDialogClickListener implements View.OnClickListener {
    final DiaryDetailFragment fragment;
    final Dialog dialog;

    CloseDialogClickListener(DiaryDetailFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The dialog is dismissed before logging, so a failure in analytics cannot leave the
        // picture open.
        this.dialog.dismiss();
        Analytics.logEventLegacy(this.fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, "close_picture", (Long)null);
    }
}
