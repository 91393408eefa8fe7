/*
 * Click listener created by the edit-diary view binding that passes each accepted click straight
 * to EditDiaryFragment.onClick.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingClickListenerOne extends DebouncingOnClickListener {
  final EditDiaryFragment_ViewBinding binding;
  final EditDiaryFragment fragment;
  
  BindingClickListenerOne(EditDiaryFragment_ViewBinding editDiaryFragment_ViewBinding, EditDiaryFragment editDiaryFragment) {
    binding = editDiaryFragment_ViewBinding;
    fragment = editDiaryFragment;
  }

  /**
   * Runs only for clicks the debouncing base class has not filtered out.
   */
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
