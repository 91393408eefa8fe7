/*
 * Butter Knife debounced click binding created with the guest book view binding; each click on its
 * bound view is passed on to PeerGuestBookFragment.onClickListener with the clicked view.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PeerGuestBookBindingClickListener extends DebouncingOnClickListener {

    final PeerGuestBookFragment fragment;
    final PeerGuestBookFragment_ViewBinding binding;

    PeerGuestBookBindingClickListener(PeerGuestBookFragment_ViewBinding binding, PeerGuestBookFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        fragment.onClickListener(view);
    }
}
