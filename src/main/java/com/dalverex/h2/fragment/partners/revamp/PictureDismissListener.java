/*
 * Cancel callback for the chat's photo dialog that restores portrait orientation, sets
 * photoPending and clears the fragment's dialog reference, like the close button but with no
 * analytics event.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class PictureDismissListener implements DialogInterface.OnCancelListener {
    final ChatFragment fragment;

    PictureDismissListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Return screen to portrait orientation
        fragment.getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fragment.photoPending = true;
        // Delete dialog reference
        fragment.photoDialog = null;
    }
}
