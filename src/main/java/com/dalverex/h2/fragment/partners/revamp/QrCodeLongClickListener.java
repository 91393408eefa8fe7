/*
 * Long-click listener for the QR-code screen that ignores the clicked view and returns the
 * fragment's onLongClick result, which decides whether the press counts as consumed.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;

class QrCodeLongClickListener implements View.OnLongClickListener {
    final MyQrCodeFragment_ViewBinding binding;
    final MyQrCodeFragment fragment;

    QrCodeLongClickListener(MyQrCodeFragment_ViewBinding binding, MyQrCodeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        return fragment.onLongClick();
    }
}
