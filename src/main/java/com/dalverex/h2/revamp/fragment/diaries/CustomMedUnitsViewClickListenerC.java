/*
 * Forwards debounced clicks to CustomMedUnitsFragment.onClick with the clicked view; the base
 * class drops rapid repeat clicks before doClick runs.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedUnitsViewClickListenerC extends DebouncingOnClickListener {
  final CustomMedUnitsFragment_ViewBinding binding;

  final CustomMedUnitsFragment fragment;

  CustomMedUnitsViewClickListenerC(CustomMedUnitsFragment_ViewBinding binding, CustomMedUnitsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
