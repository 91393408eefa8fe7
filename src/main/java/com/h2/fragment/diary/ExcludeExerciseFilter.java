/*
 * A predicate that keeps every exercise except those whose id equals the given custom exercise's
 * id, so callers can filter that one exercise out of a collection.
 */
package com.h2.fragment.diary;

import com.dalverex.h2.model.Exercise;
import com.google.common.base.Predicate;
import com.h2.model.exercise.CustomExercise;

class ExcludeExerciseFilter implements Predicate<Exercise>
{


  ExcludeExerciseFilter(CustomExerciseListFragment fragment, CustomExercise exercise)
  {
    this.fragment = fragment;
    this.exercise = exercise;
  }

  public boolean apply(Exercise candidate)
  {
      boolean bool = false;
      if (candidate.getId() != this.exercise.getId())
          bool = true;
      return bool;
  }

  final CustomExerciseListFragment fragment;
final CustomExercise exercise;
}
