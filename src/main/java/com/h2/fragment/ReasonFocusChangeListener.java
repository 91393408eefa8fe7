/*
 * Focus listener from the quit-reason view binding that reports each focus change on its view to
 * PeerQuitReasonFragment.onFocusChanged as a gained or lost flag.
 */
package com.h2.fragment;

import android.view.View;

class ReasonFocusChangeListener implements View.OnFocusChangeListener {

    final PeerQuitReasonFragment_ViewBinding binding;
    final PeerQuitReasonFragment fragment;

    ReasonFocusChangeListener(PeerQuitReasonFragment_ViewBinding binding, PeerQuitReasonFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(final View view, final boolean b) {
        fragment.onFocusChanged(b);
    }
}
