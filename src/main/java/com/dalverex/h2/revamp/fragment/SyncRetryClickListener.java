/*
 * A click listener whose only action is to call finishSyncing on the fragment.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

class SyncRetryClickListener implements View.OnClickListener {

    SyncRetryClickListener(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void onClick(View view) {
        fragment.finishSyncing();
    }

    final SyncFragment fragment;
}
