/*
 * Cancel handler for the single-choice dialog that may log an analytics tap and then cancels the
 * dialog.
 */
package com.h2.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalverex.h2.Analytics;

class TrackingCancelListener implements DialogInterface.OnClickListener {
    final H2SingleChoiceListDialog dialog;
    final String category;
    final String action;

    TrackingCancelListener(H2SingleChoiceListDialog dialog, String category, String action) {
        this.dialog = dialog;
        this.category = category;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The event is sent only when both category and action are non-empty; the dialog is
        // cancelled either way.
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action))
            Analytics.sendTapEvent(category, action);
        dialog.cancel();
    }
}
