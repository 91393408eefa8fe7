/*
 * Guava predicate over custom exercises: apply is true unless the status equals "inactive".
 */
package com.h2.fragment.diary;

import com.google.common.base.Predicate;
import com.h2.model.exercise.CustomExercise;

// Keeps the custom exercises that are not deleted.
class VisibleExerciseFilter implements Predicate<CustomExercise> {

  VisibleExerciseFilter(CustomExerciseListFragment fragment)
  {
    this.fragment = fragment;
  }

  public boolean apply(CustomExercise exercise)
  {
    // With the constant first, a null status counts as visible instead of throwing.
    return !"inactive".equals(exercise.getStatus());
  }

  final CustomExerciseListFragment fragment;
}
