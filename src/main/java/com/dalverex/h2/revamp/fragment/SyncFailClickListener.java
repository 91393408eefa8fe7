/*
 * Puts the sync screen into its failure state: it sets the failure message, gives the try-again
 * button its label and shows it, then ends syncing through finishSyncing.
 */
package com.dalverex.h2.revamp.fragment;

import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class SyncFailClickListener implements View.OnClickListener {

    SyncFailClickListener(SyncFragment syncFragment) {
        fragment = syncFragment;
    }

    public void onClick(View view) {
        fragment.messageField.setText(fragment.getString(R.string.sync_fail));
        fragment.tryAgainButton.setText(fragment.getString(R.string.try_again_btn));
        fragment.tryAgainButton.setVisibility(View.VISIBLE);
        fragment.finishSyncing();
    }

    final SyncFragment fragment;
}
