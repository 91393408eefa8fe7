/*
 * Handles the positive button of two-button notification dialogs: it dismisses the clicked dialog,
 * then runs the notification dialog's type-based action for the stored notification, such as
 * opening the friends tab.
 */
package com.dalverex.h2.customview;

import android.content.DialogInterface;

import org.json.JSONObject;

class NotificationConfirmListener implements DialogInterface.OnClickListener {

    final NotificationDialog dialog;
    final JSONObject notification;

    NotificationConfirmListener(NotificationDialog dialog, JSONObject notification) {

        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        this.dialog.handleNotificationAction(notification);
    }
}
