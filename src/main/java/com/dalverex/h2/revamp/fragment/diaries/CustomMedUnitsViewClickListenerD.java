/*
 * Debounced click listener for the units screen that passes the clicked view unchanged to
 * CustomMedUnitsFragment.onClick, where the view picks the action.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedUnitsViewClickListenerD extends DebouncingOnClickListener {
  final CustomMedUnitsFragment_ViewBinding binding;

  final CustomMedUnitsFragment fragment;

  CustomMedUnitsViewClickListenerD(CustomMedUnitsFragment_ViewBinding binding, CustomMedUnitsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
