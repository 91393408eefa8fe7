/*
 * Marks the fragment's entry INACTIVE instead of dropping it, hands it to entryLoadTask, finishes
 * the activity and passes a delete event to trackEvent.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

import com.h2.model.db.A1c;

class DeleteClickListener implements View.OnClickListener {

    final A1CEditFragment fragment;

    DeleteClickListener(A1CEditFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View clicked) {
        // The status has to change before execute, because the task gets this same object.
        fragment.entry.setStatus(A1c.Status.INACTIVE.getText());
        fragment.entryLoadTask.execute(fragment.entry);
        fragment.finishActivity();
        fragment.trackEvent("A1C_Edit", "delete", null);        
    }

}
