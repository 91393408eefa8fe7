/*
 * Passes each click, after ButterKnife's debouncing base class filters rapid repeats, to
 * CustomMedTypesFragment.onClick, which chooses the action from the clicked view.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedTypesClickListenerA extends DebouncingOnClickListener {
  final CustomMedTypesFragment_ViewBinding binding;

  final CustomMedTypesFragment fragment;

  CustomMedTypesClickListenerA(CustomMedTypesFragment_ViewBinding binding, CustomMedTypesFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
