/*
 * "Yes" button of the replace dialog. It gives the new entry the existing record's id, A1c id and
 * dirty flag, then saves it and closes the activity.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

class ReplaceConfirmClickListener implements View.OnClickListener {

    final CheckExistingA1cTask task;

    ReplaceConfirmClickListener(final CheckExistingA1cTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, then the identifiers are copied before saveEntry, so the
        // save uses them.
        task.fragment.dialog.dismiss();
        task.fragment.entry.setId(task.fragment.savedEntry.getId());
        task.fragment.entry.setA1cId(task.fragment.savedEntry.getA1cId());
        task.fragment.entry.setIsDirty(task.fragment.savedEntry.getIsDirty());
        task.fragment.saveEntry();
        task.fragment.finishActivity();
    }
}
