/*
 * Debounced click handler that passes the clicked view, cast to RadioButton, to the quit reason
 * fragment's radio button handler.
 */
package com.h2.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

class QuitReasonClickListener extends DebouncingOnClickListener {
  final PeerQuitReasonFragment_ViewBinding binding;

  final PeerQuitReasonFragment fragment;

  QuitReasonClickListener(PeerQuitReasonFragment_ViewBinding binding, PeerQuitReasonFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  public void doClick(View view) {
    // castParam throws when the view is not a RadioButton, naming the methods given here in its
    // message.
    this.fragment.onReasonRadioButtonClicked(Utils.<RadioButton>castParam(view, "doClick", 0, "onReasonRadioButtonClicked", 0, RadioButton.class));
  }
}
