/*
 * Handles the confirm button of the A1C delete dialog by starting a background task that deletes
 * the entry captured at long-press time.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import com.h2.model.db.A1c;

class A1cDeleteConfirmClickListener implements View.OnClickListener {
    final A1cLongClickListener listener;
    final A1c a1c;

    A1cDeleteConfirmClickListener(A1cLongClickListener listener, A1c a1c) {
        this.listener = listener;
        this.a1c = a1c;
    }

    @Override
    public void onClick(View view) {
        // A new task is built on each click because an AsyncTask instance can be executed only
        // once.
        DeleteA1cTask deleteA1cTask = new DeleteA1cTask(this);
        deleteA1cTask.execute(a1c);
    }
}
