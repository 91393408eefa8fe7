/*
 * Butter Knife debounced click binding for the quit-reason screen that forwards each click on its
 * bound view to PeerQuitReasonFragment.onBottomButtonClick, passing the clicked view along.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QuitBottomButtonClickListener extends DebouncingOnClickListener {


    final PeerQuitReasonFragment_ViewBinding binding;
    final PeerQuitReasonFragment fragment;

    QuitBottomButtonClickListener(PeerQuitReasonFragment_ViewBinding binding, PeerQuitReasonFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        fragment.onBottomButtonClick(view);
    }
}
