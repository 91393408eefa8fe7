/*
 * A click listener that calls start on the fragment's syncCable each time the view is pressed.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

class SyncRecordClickListener implements View.OnClickListener {

    SyncRecordClickListener(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void onClick(View view) {
        fragment.syncCable.start();
    }

    final SyncFragment fragment;
}
