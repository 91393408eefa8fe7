package com.h2.fragment;

import android.app.Dialog;
import android.content.Context;

class BackAwareDialog extends Dialog {
    final DoublePickerDialogFragment fragment;

    BackAwareDialog(DoublePickerDialogFragment fragment, Context context, int themeResId) {
        super(context, themeResId);
        this.fragment = fragment;
    }

    /**
     * Back reports a cancel (onRefreshDone) to the fragment's listener before dismissing, so that
     * listener must be set.
     */
    @Override
    public void onBackPressed() {
        fragment.listener.onRefreshDone();
        dismiss();
    }
}
