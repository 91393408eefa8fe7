/*
 * Passes each click, after ButterKnife's debouncing filters rapid repeats, to
 * CustomMedUnitsFragment.onClick, which chooses the action from the clicked view.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedUnitsViewClickListenerA extends DebouncingOnClickListener {
  final CustomMedUnitsFragment_ViewBinding binding;

  final CustomMedUnitsFragment fragment;

  CustomMedUnitsViewClickListenerA(CustomMedUnitsFragment_ViewBinding binding, CustomMedUnitsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
