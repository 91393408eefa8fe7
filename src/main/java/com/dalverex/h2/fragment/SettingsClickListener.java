/*
 * Passes a click to SettingsFragment.onClick by way of ButterKnife's DebouncingOnClickListener,
 * which ignores further clicks until it re-enables itself, and only then calls doClick.
 */
package com.dalverex.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsClickListener extends DebouncingOnClickListener {
  final com.dalverex.h2.fragment.SettingsFragment_ViewBinding binding;

  final SettingsFragment fragment;

  SettingsClickListener(com.dalverex.h2.fragment.SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
