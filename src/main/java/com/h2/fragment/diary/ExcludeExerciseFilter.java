package com.h2.fragment.diary;

import com.dalverex.h2.model.Exercise;
import com.google.a.a.bb;
import com.h2.model.exercise.CustomExercise;

class ExcludeExerciseFilter implements bb<Exercise>
{


  ExcludeExerciseFilter(CustomExerciseListFragment fragment, CustomExercise exercise)
  {
    this.fragment = fragment;
    this.exercise = exercise;
  }

  /**
   * Keeps every exercise except those whose id equals the given custom exercise's id.
   */
  public boolean a(Exercise paramExercise)
  {
      boolean bool = false;
      if (paramExercise.getId() != this.exercise.getId())
          bool = true;
      return bool;
  }

  final CustomExerciseListFragment fragment;
final CustomExercise exercise;
}
