/*
 * Debounced click handler from InstructionFragment_ViewBinding. Accepted clicks go to the
 * fragment's capitalised OnClick, and that exact method name must be kept for this call to
 * compile.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InstructionClickListener extends DebouncingOnClickListener {
  final InstructionFragment_ViewBinding binding;

  final InstructionFragment fragment;

  InstructionClickListener(InstructionFragment_ViewBinding binding, InstructionFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.OnClick(view);
  }
}
