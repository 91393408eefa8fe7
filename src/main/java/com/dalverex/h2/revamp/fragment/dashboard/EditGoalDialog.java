/*
 * Dialog for editing goals whose back press saves and closes through the fragment.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.app.Dialog;
import android.content.Context;

class EditGoalDialog extends Dialog {
    final EditGoalDialogFragment fragment;

    EditGoalDialog(EditGoalDialogFragment fragment, Context context, int style) {
        super(context, style);
        this.fragment = fragment;
    }

    /**
     * Not calling super skips Dialog's default cancel, so leaving by back goes through
     * saveAndClose.
     */
    @Override
    public void onBackPressed() {
        fragment.saveAndClose();
    }
}
