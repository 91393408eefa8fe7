/*
 * Dialog for the diary table whose back press goes to the fragment's dismissWithAnimation.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Dialog;
import android.content.Context;

class DiaryTableDialog extends Dialog {
    final DiaryTableListDialogFragment fragment;

    DiaryTableDialog(DiaryTableListDialogFragment fragment, Context context, int style) {
        super(context, style);
        this.fragment = fragment;
    }

    /**
     * Not calling super skips Dialog's default cancel, so the fragment alone decides how the
     * dialog closes.
     */
    @Override
    public void onBackPressed() {
        fragment.dismissWithAnimation();
    }
}
