/*
 * Debounced click binding for another quit-reason radio button; the clicked view is cast to
 * RadioButton with Butter Knife's castParam and passed to
 * PeerQuitReasonFragment.onReasonRadioButtonClicked, the same handler the other reason bindings
 * use.
 */
package com.h2.fragment;

import android.widget.RadioButton;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class ReasonRadioClickListener2 extends DebouncingOnClickListener {

    final PeerQuitReasonFragment_ViewBinding binding;
    final PeerQuitReasonFragment fragment;

    ReasonRadioClickListener2(PeerQuitReasonFragment_ViewBinding binding, PeerQuitReasonFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view) {
        fragment.onReasonRadioButtonClicked(Utils.castParam(view, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
    }
}
