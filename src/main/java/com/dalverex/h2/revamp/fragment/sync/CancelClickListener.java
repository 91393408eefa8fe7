/*
 * Debounced click listener that the scanning dialog's view binding attaches to the cancel control;
 * it passes the view to the fragment's onClick, which dismisses the dialog and logs a close tap.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final ScanningBleDevicesDialogFragment_ViewBinding binding;

    final ScanningBleDevicesDialogFragment fragment;

    CancelClickListener(ScanningBleDevicesDialogFragment_ViewBinding viewBinding,
            ScanningBleDevicesDialogFragment bleFragment) {
        binding = viewBinding;
        fragment = bleFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
