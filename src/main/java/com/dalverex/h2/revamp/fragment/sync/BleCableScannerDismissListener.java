/*
 * Dismisses the BleCableScannerDialogFragment it was built with whenever the view it listens on is
 * clicked.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

class BleCableScannerDismissListener implements View.OnClickListener {
    final BleCableScannerDialogFragment fragment;

    BleCableScannerDismissListener(BleCableScannerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
