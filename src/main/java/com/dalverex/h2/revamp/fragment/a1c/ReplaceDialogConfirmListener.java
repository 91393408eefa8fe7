/*
 * The Yes choice of the replace dialog. The edited entry is marked INACTIVE, and the existing
 * record for the date takes the edited value, time and notes. Both go to entryLoadTask before the
 * dialog closes and the activity finishes.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

import com.h2.model.db.A1c;

class ReplaceDialogConfirmListener implements View.OnClickListener {

    final A1cSaveTask task;
    
    ReplaceDialogConfirmListener(A1cSaveTask valReference) {
        this.task = valReference;
    }
    
    @Override
    public void onClick(View clicked) {
        this.task.fragment.entry.setStatus(A1c.Status.INACTIVE.getText());
        // The values come from the task's a1c, the edited copy, and not from fragment.entry.
        this.task.fragment.pendingEntry.setA1cValue(this.task.a1c.getA1cValue());
        this.task.fragment.pendingEntry.setRecordedAt(this.task.a1c.getRecordedAt());
        this.task.fragment.pendingEntry.setNotes(this.task.a1c.getNotes());
     
        this.task.fragment.entryLoadTask.execute(this.task.fragment.entry, this.task.fragment.pendingEntry);
        this.task.fragment.dialog.dismiss();
        this.task.fragment.finishActivity();
    } // onClick
    
}
