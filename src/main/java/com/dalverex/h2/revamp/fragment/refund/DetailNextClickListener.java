/*
 * The view binding attaches this listener to the detail screen's next button. Because it extends
 * ButterKnife's debouncing listener, doClick forwards only accepted taps to the fragment's
 * onClick, and rapid repeat taps are dropped.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DetailNextClickListener extends DebouncingOnClickListener {
    final RefundReasonDetailFragment_ViewBinding binding;
    final RefundReasonDetailFragment fragment;

    DetailNextClickListener(RefundReasonDetailFragment_ViewBinding refundReasonDetailFragment_ViewBinding, RefundReasonDetailFragment refundReasonDetailFragment) {
        binding = refundReasonDetailFragment_ViewBinding;
        fragment = refundReasonDetailFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
