/*
 * Forwards a click on a bound view to BloodPressureFragment.onClick, passing the clicked view
 * along; the ButterKnife base class calls doClick only for clicks it does not debounce.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BloodPressureClickListener18 extends DebouncingOnClickListener {
  final BloodPressureFragment_ViewBinding binding;

  final BloodPressureFragment fragment;

  BloodPressureClickListener18(BloodPressureFragment_ViewBinding binding, BloodPressureFragment target) {
    this.binding = binding;
    this.fragment = target;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
