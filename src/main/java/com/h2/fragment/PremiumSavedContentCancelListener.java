/*
 * Negative button of the remove dialog: records a cancel_remove tap under the fragment's screen
 * name, reached through the long-click listener that built the dialog.
 */
package com.h2.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalverex.h2.Analytics;

class PremiumSavedContentCancelListener implements DialogInterface.OnClickListener {
    final PremiumSavedContentLongClickListener longClickListener;

    PremiumSavedContentCancelListener(PremiumSavedContentLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event is skipped when the screen name is null or empty.
        if (!TextUtils.isEmpty(longClickListener.fragment.screenName)) {
            Analytics.sendTapEvent(longClickListener.fragment.screenName, "cancel_remove");
        }
    }
}
