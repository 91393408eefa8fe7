/*
 * Passes each click that the debouncing base class lets through on to the custom exercise
 * fragment's own onClick handler.
 */
package com.h2.fragment.diary;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CustomExerciseBindingClickListener extends DebouncingOnClickListener
{


  CustomExerciseBindingClickListener(CustomExerciseFragment_ViewBinding binding, CustomExerciseFragment fragment)
  {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * The base class calls this in place of onClick, and only once its debounce check passes.
   */
  public void doClick(View view)
  {
    this.fragment.onClick(view);
  }


  final CustomExerciseFragment_ViewBinding binding;
  final CustomExerciseFragment fragment;
}
