/*
 * Forwards a debounced click to the quit reason fragment's radio button handler, casting the
 * clicked view to RadioButton first.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class ReasonRadioClickListener6 extends DebouncingOnClickListener {
  final PeerQuitReasonFragment_ViewBinding binding;

  final PeerQuitReasonFragment fragment;

  ReasonRadioClickListener6(PeerQuitReasonFragment_ViewBinding binding, PeerQuitReasonFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  public void doClick(View view) {
    // A view of another type makes castParam throw, with these method names and indexes in the
    // message.
    fragment.onReasonRadioButtonClicked(Utils.<RadioButton>castParam(view, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
  }
}
