/*
 * ButterKnife click listener that forwards clicks to CustomExerciseListFragment.onClick.
 * DebouncingOnClickListener calls doClick for the first click and ignores later ones until it
 * re-enables itself on the next main loop pass.
 */
package com.h2.fragment.diary;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewCustomExerciseClickListener extends DebouncingOnClickListener
{
  NewCustomExerciseClickListener(CustomExerciseListFragment_ViewBinding binding, CustomExerciseListFragment fragment)
  {
    this.binding = binding;
    this.fragment = fragment;
  }

  public void doClick(View view)
  {
    this.fragment.onClick(view);
  }

  final CustomExerciseListFragment_ViewBinding binding;
  final CustomExerciseListFragment fragment;
}
