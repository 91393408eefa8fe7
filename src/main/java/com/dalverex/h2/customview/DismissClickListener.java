/*
 * Dialog button handler that dismisses the clicked dialog and runs no notification action.
 */
package com.dalverex.h2.customview;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final NotificationDialog dialog;

    DismissClickListener(NotificationDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
