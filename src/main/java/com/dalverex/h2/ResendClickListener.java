/*
 * Debounced click binding that forwards the resend view's clicks, with the clicked view, to
 * VerifyCodeActivity.onClick.
 */
package com.dalverex.h2;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResendClickListener extends DebouncingOnClickListener {

    final VerifyCodeActivity_ViewBinding binding;

    final VerifyCodeActivity activity;

    ResendClickListener(VerifyCodeActivity_ViewBinding binding, VerifyCodeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

}
