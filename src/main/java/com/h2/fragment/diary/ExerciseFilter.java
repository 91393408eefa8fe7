/*
 * Picks which custom exercises to offer. A match against the given exercise array is checked
 * first, so an inactive exercise that is already chosen still passes.
 */
package com.h2.fragment.diary;

import com.dalverex.h2.model.Exercise;
import com.google.common.base.Predicate;
import com.h2.model.exercise.CustomExercise;

// Keeps custom exercises that are already chosen, otherwise only the active ones.
class ExerciseFilter implements Predicate<CustomExercise> {
  ExerciseFilter(ExerciseTypeFragment fragment, Exercise[] exercises)
  {
    this.fragment = fragment;
    this.exercises = exercises;
  }

  public boolean apply(CustomExercise customExercise)
  {
    boolean bool = true;
    // A null array means nothing is chosen, so only the status test applies.
    if (this.exercises != null)
    {
      for (Exercise exercise : this.exercises)
      {
        if (customExercise.getId() == exercise.getId())
          return bool;
      }
    }
    if (customExercise.getStatus().equals("inactive"))
      bool = false;
    return bool;
  }

  final ExerciseTypeFragment fragment;

  final Exercise[] exercises;
}
