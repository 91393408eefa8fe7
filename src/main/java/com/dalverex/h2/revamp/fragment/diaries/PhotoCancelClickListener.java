/*
 * Closes the photo dialog without choosing anything. It restores portrait orientation and logs a
 * "photo_cancel" event.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.dalverex.h2.Analytics;

class PhotoCancelClickListener implements View.OnClickListener {

    final DiaryEntryOptionsFragment fragment;
    final Dialog dialog;

    PhotoCancelClickListener(DiaryEntryOptionsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the orientation is reset, then the tap is logged last.
        dialog.dismiss();
        fragment.getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Analytics.logEventLegacy(fragment.getActivity(), Analytics.newEntryOptional, Analytics.userAction, Analytics.tap, "photo_cancel", null);
    }
}
