/*
 * Debounced click listener that the view binding attaches to the refresh layout; the fragment's
 * onClick routes that view id to startScan, which restarts the scan, and logs a re-scan tap.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RefreshClickListener extends DebouncingOnClickListener {
    final ScanningBleDevicesDialogFragment_ViewBinding binding;

    final ScanningBleDevicesDialogFragment fragment;

    RefreshClickListener(ScanningBleDevicesDialogFragment_ViewBinding viewBinding,
            ScanningBleDevicesDialogFragment bleFragment) {
        binding = viewBinding;
        fragment = bleFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
