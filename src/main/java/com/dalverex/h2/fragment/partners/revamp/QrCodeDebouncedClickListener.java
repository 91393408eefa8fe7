/*
 * Debounced click listener from ButterKnife's base class; each accepted click on the QR-code
 * screen is passed with its view to the fragment's OnClick method.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QrCodeDebouncedClickListener extends DebouncingOnClickListener {
    final MyQrCodeFragment_ViewBinding binding;
    final MyQrCodeFragment fragment;

    QrCodeDebouncedClickListener(MyQrCodeFragment_ViewBinding binding, MyQrCodeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.OnClick(view);
    }
}
