/*
 * Handles the close button of a notification dialog: it dismisses the clicked dialog, then has the
 * notification dialog run the type-based action for the stored notification.
 */
package com.dalverex.h2.customview;

import android.content.DialogInterface;

import org.json.JSONObject;

class NotificationCloseListener implements DialogInterface.OnClickListener {

    final NotificationDialog dialog;
    final JSONObject notification;

    NotificationCloseListener(NotificationDialog dialog, JSONObject notification) {

        this.dialog = dialog;
        this.notification = notification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        this.dialog.handleNotificationAction(notification);
    }
}
