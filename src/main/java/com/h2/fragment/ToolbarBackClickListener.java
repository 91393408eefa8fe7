/*
 * Butter Knife debounced click binding that hands each click on its bound view, together with that
 * view, to PeerGuestBookFragment.onToolbarBackPressed.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ToolbarBackClickListener extends DebouncingOnClickListener {

    final PeerGuestBookFragment fragment;
    final PeerGuestBookFragment_ViewBinding binding;

    ToolbarBackClickListener(PeerGuestBookFragment_ViewBinding binding, PeerGuestBookFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        fragment.onToolbarBackPressed(view);
    }
}
