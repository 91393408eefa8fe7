/*
 * Text watcher on the discount code field of ApplyCodeDialog that toggles the dialog's
 * coverButtonImage after every change.
 */
package com.dalverex.h2.revamp.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Covers the submit button while the code field is empty, as ApplyCodeTouchListener refuses taps
 * then.
 */
class DiscountCodeWatcher implements TextWatcher {
    final ApplyCodeDialog dialog;

    DiscountCodeWatcher(ApplyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length alone decides: "" shows the cover, and even a single space hides it.
        dialog.coverButtonImage.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
