/*
 * Debounced click handler built from a view binding and its DoublePickerDialogFragment. It passes
 * each accepted click, with its view, to the fragment's onClick.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoublePickerClickListener2 extends DebouncingOnClickListener {
  final DoublePickerDialogFragment_ViewBinding binding;

  final DoublePickerDialogFragment fragment;

  DoublePickerClickListener2(DoublePickerDialogFragment_ViewBinding binding, DoublePickerDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
