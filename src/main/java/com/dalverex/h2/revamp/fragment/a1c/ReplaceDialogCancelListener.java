/*
 * The No choice of the replace dialog. It only dismisses fragment.dialog, so nothing is saved and
 * the activity stays open.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

class ReplaceDialogCancelListener implements View.OnClickListener{
    
    final A1cSaveTask task;
    
    ReplaceDialogCancelListener(A1cSaveTask task) {
        this.task = task;
    }
    
    @Override
    public void onClick(View clicked) {
        this.task.fragment.dialog.dismiss();
    }

}
