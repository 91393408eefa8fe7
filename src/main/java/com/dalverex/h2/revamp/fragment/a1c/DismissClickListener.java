/*
 * "No" button of the replace dialog: it closes the dialog held by the confirm fragment, without
 * saving and without leaving the screen.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final CheckExistingA1cTask task;

    DismissClickListener(final CheckExistingA1cTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fragment.dialog.dismiss();
    }
}
