/*
 * Button handler for the sync failure dialog: it shows the sync-failed message, relabels and
 * reveals the try-again button, then ends the syncing state through finishSyncing. The pressed
 * button index is ignored, so every button does the same.
 */
package com.dalverex.h2.revamp.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.evvezo.cn.android.h2syncapp.R;

class SyncFailDialogListener implements DialogInterface.OnClickListener {

    final SyncFragment fragment;

    SyncFailDialogListener(final SyncFragment input) {
        fragment = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.messageField.setText(fragment.getString(R.string.sync_fail));
        fragment.tryAgainButton.setText(fragment.getString(R.string.try_again_btn));
        fragment.tryAgainButton.setVisibility(View.VISIBLE);
        fragment.finishSyncing();
    }
}
