/*
 * Debounced click handler for a bound PeerAcknowledgementFragment view that hands the clicked view
 * to the fragment's onClick; ButterKnife's base class drops rapid repeat clicks.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PeerAcknowledgementClickListener extends DebouncingOnClickListener {
    final PeerAcknowledgementFragment_ViewBinding binding;
    final PeerAcknowledgementFragment fragment;

    PeerAcknowledgementClickListener(PeerAcknowledgementFragment_ViewBinding binding, PeerAcknowledgementFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.fragment.onClick(v);
    }
}
