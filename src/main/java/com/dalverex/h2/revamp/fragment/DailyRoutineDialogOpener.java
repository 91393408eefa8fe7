/*
 * This click listener, used as the OK action of the first-sync notice, opens a new
 * DailyRountineDialog with the sync fragment as its routine listener. It reaches the fragment
 * through the SyncActionClickListener it was built with.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.dalverex.h2.customview.DailyRountineDialog;

class DailyRoutineDialogOpener implements View.OnClickListener {

    DailyRoutineDialogOpener(SyncActionClickListener actionevent) {
        event = actionevent;
    }

    public void onClick(View view) {
    	
        DailyRountineDialog dialog = new DailyRountineDialog();
        dialog.setRoutineListener(event.fragment);
        dialog.show(event.fragment.getFragmentManager(), "");
    }

    final SyncActionClickListener event;
}
