/*
 * Forwards a click on a view bound by DashBoardFragment_ViewBinding to DashBoardFragment.onClick,
 * with Butter Knife's debouncing base class dropping rapid repeat clicks.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DebouncedFragmentClick6 extends DebouncingOnClickListener {
  final DashBoardFragment_ViewBinding viewBinding;
  final DashBoardFragment fragment;

  DebouncedFragmentClick6(DashBoardFragment_ViewBinding viewBinding, DashBoardFragment fragment) {
    this.viewBinding = viewBinding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
