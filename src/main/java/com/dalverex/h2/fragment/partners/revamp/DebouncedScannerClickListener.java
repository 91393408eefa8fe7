/*
 * Routes clicks from the scanner's view binding to the fragment's OnClick handler, passing the
 * clicked view along. The debouncing base class decides which clicks reach doClick.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DebouncedScannerClickListener extends DebouncingOnClickListener {
    final QrCodeScannerFragment_ViewBinding binding;
    final QrCodeScannerFragment fragment;

    DebouncedScannerClickListener(QrCodeScannerFragment_ViewBinding binding, QrCodeScannerFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p0) {
        this.fragment.OnClick(p0);
    }
}
