/*
 * Retries the sync with startSyncByMethod(false), and dismisses the sync popup only when that call
 * returns true; otherwise the popup stays open.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

class SyncRetryClickListener2 implements View.OnClickListener {

    SyncRetryClickListener2(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void onClick(View view) {
        if (fragment.startSyncByMethod(false)) {
            fragment.dismissSyncPopup();
        }
    }

    final SyncFragment fragment;
}
