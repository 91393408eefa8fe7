/*
 * Forwards debounced clicks to CustomMedTypesFragment.onClick with the clicked view; the base
 * class drops rapid repeat clicks before doClick is reached.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedTypesClickListenerC extends DebouncingOnClickListener {
  final CustomMedTypesFragment_ViewBinding binding;

  final CustomMedTypesFragment fragment;

  CustomMedTypesClickListenerC(CustomMedTypesFragment_ViewBinding binding, CustomMedTypesFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
