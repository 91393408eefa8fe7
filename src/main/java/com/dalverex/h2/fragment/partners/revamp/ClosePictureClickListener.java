/*
 * Close-button handler for the chat's photo dialog: dismisses it, forces portrait orientation,
 * sets photoPending, drops the dialog reference and logs a close_picture tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.dalverex.h2.Analytics;

class ClosePictureClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ClosePictureClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Close dialog
        fragment.photoDialog.dismiss();
        // Return to portrait orientation
        fragment.getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // PictureDismissListener sets the same flag and clears the same reference, so closing and
        // cancelling leave the fragment in one state.
        fragment.photoPending = true;
        // Delete dialog reference
        fragment.photoDialog = null;
        // Send analytics event
        Analytics.sendTapEvent(fragment.analyticsScreen,
                "close_picture");
    }
}
