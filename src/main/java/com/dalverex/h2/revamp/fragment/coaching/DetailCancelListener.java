/*
 * Cancelling the attached dialog, for example with back or an outside touch, takes the detail
 * fragment back through goBack.
 */
package com.dalverex.h2.revamp.fragment.coaching;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener {
    final CoachingDetailFragment fragment;

    DetailCancelListener(CoachingDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.goBack();
    }
}
