/*
 * Debounced click listener that the view binding attaches to the pair-now button; it passes the
 * view to the fragment's onClick, whose switch on the view id shows the device list and starts
 * scanning.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PairNowClickListener extends DebouncingOnClickListener {
    final ScanningBleDevicesDialogFragment_ViewBinding binding;

    final ScanningBleDevicesDialogFragment fragment;

    PairNowClickListener(ScanningBleDevicesDialogFragment_ViewBinding viewBinding,
            ScanningBleDevicesDialogFragment bleFragment) {
        binding = viewBinding;
        fragment = bleFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
