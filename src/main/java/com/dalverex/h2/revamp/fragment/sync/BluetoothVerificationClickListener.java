/*
 * Click listener that calls onViewClicked on its BluetoothVerificationFragment and ignores which
 * view was clicked.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

class BluetoothVerificationClickListener implements View.OnClickListener {
    final BluetoothVerificationFragment fragment;

    BluetoothVerificationClickListener(BluetoothVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onViewClicked();
    }
}
