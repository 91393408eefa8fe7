/*
 * Debounced click listener from A1CEditFragment's view binding. It forwards the clicked view to
 * the fragment's onClick, which chooses the action for that view.
 */
package com.dalverex.h2.revamp.fragment.a1c;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditFragmentClickListener extends DebouncingOnClickListener {

  final A1CEditFragment_ViewBinding binding;
  final A1CEditFragment fragment;

  EditFragmentClickListener(final A1CEditFragment_ViewBinding binding, final A1CEditFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClick(v);
  }
}
