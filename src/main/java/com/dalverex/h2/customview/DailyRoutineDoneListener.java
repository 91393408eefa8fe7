/*
 * Handles the done button of the daily routine dialog: it dismisses the dialog first, then runs
 * its optional routine listener.
 */
package com.dalverex.h2.customview;

import android.view.View;

class DailyRoutineDoneListener implements View.OnClickListener {

    final DailyRountineDialog dialog;

    DailyRoutineDoneListener(DailyRountineDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
        if (dialog.routineListener != null) {
            dialog.routineListener.onAction();
        }
    }
}
