/*
 * Passes clicks on to EditWeightFragment.onClick through ButterKnife's debouncing base, which
 * ignores further clicks until the main thread has handled the current one.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditWeightClickListener extends DebouncingOnClickListener {
  final EditWeightFragment_ViewBinding binding;
  final EditWeightFragment fragment;

  EditWeightClickListener(EditWeightFragment_ViewBinding binding, EditWeightFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
