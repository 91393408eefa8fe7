/*
 * Passes clicks on to EditAgeFragment.onClick through ButterKnife's debouncing base, which ignores
 * further clicks until the main thread has handled the current one.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditAgeClickListener extends DebouncingOnClickListener {
  final EditAgeFragment_ViewBinding binding;
  final EditAgeFragment fragment;

  EditAgeClickListener(EditAgeFragment_ViewBinding binding, EditAgeFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
