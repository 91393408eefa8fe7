/*
 * Debounced click listener for the type screen that passes the clicked view unchanged to
 * CustomMedTypesFragment.onClick, where the view decides the resulting action.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomMedTypesClickListenerD extends DebouncingOnClickListener {
  final CustomMedTypesFragment_ViewBinding binding;

  final CustomMedTypesFragment fragment;

  CustomMedTypesClickListenerD(CustomMedTypesFragment_ViewBinding binding, CustomMedTypesFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
