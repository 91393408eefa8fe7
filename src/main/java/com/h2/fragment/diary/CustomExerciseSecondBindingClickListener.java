/*
 * A second debounced click binding that, like the first, hands each click its base class lets
 * through to the custom exercise fragment's onClick.
 */
package com.h2.fragment.diary;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomExerciseSecondBindingClickListener extends DebouncingOnClickListener
{


  CustomExerciseSecondBindingClickListener(CustomExerciseFragment_ViewBinding binding, CustomExerciseFragment fragment)
  {
    this.binding = binding;
    this.fragment = fragment;
  }

  public void doClick(View view)
  {
    this.fragment.onClick(view);
  }


  final CustomExerciseFragment_ViewBinding binding;
  final CustomExerciseFragment fragment;
}
