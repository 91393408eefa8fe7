/*
 * Debounced click handler for the confirm screen's date control, set up by the view binding. It
 * forwards the view to fragment.onClick, so the fragment's own branching decides what happens.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConfirmDateClickListener extends DebouncingOnClickListener {

  final A1CConfirmFragment_ViewBinding binding;
  final A1CConfirmFragment fragment;

  ConfirmDateClickListener(final A1CConfirmFragment_ViewBinding binding, final A1CConfirmFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClick(v);
  }
}
