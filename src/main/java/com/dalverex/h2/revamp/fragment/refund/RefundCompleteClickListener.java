/*
 * The view binding attaches this listener to the complete button. As a ButterKnife debouncing
 * listener, it forwards each accepted tap to RefundCompleteFragment.onClick, which logs the tap
 * and finishes the activity with RESULT_OK.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RefundCompleteClickListener extends DebouncingOnClickListener {
    final RefundCompleteFragment_ViewBinding binding;
    final RefundCompleteFragment fragment;

    RefundCompleteClickListener(RefundCompleteFragment_ViewBinding refundCompleteFragment_ViewBinding, RefundCompleteFragment refundCompleteFragment) {
        binding = refundCompleteFragment_ViewBinding;
        fragment = refundCompleteFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
