/*
 * Debounced click handler from TextTypeFragment_ViewBinding. Accepted clicks go to the fragment's
 * capitalised OnClick, which must keep that name.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TextTypeClickListener extends DebouncingOnClickListener {
  final TextTypeFragment_ViewBinding binding;

  final TextTypeFragment fragment;

  TextTypeClickListener(TextTypeFragment_ViewBinding binding, TextTypeFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.OnClick(view);
  }
}
