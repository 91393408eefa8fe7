/*
 * Click handler for the height screen. It uses ButterKnife's debouncing listener, which filters
 * rapid repeat clicks, and forwards each remaining click to the fragment's onClick.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditHeightDebouncingClickListener extends DebouncingOnClickListener {
  final EditHeightFragment_ViewBinding binding;
  final EditHeightFragment fragment;

  EditHeightDebouncingClickListener(EditHeightFragment_ViewBinding binding, EditHeightFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
