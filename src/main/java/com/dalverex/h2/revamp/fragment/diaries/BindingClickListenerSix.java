/*
 * Debounced bridge from a bound edit-diary view to the fragment's onClick; the binding and
 * fragment references are fixed at construction.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindingClickListenerSix extends DebouncingOnClickListener {
  final EditDiaryFragment_ViewBinding binding;
  final EditDiaryFragment fragment;
  
  BindingClickListenerSix(EditDiaryFragment_ViewBinding editDiaryFragment_ViewBinding, EditDiaryFragment editDiaryFragment) {
    binding = editDiaryFragment_ViewBinding;
    fragment = editDiaryFragment;
  }

  /**
   * Any click reaching here goes to the fragment unchanged.
   */
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
