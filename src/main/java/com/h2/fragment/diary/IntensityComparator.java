/*
 * The Comparator is raw and casts both arguments to Exercise, so sorting a list that holds other
 * types throws ClassCastException.
 */
package com.h2.fragment.diary;

import com.dalverex.h2.model.Exercise;

import java.util.Comparator;

// Orders exercises by intensity, then by their sort value.
class IntensityComparator implements Comparator
{
  IntensityComparator(ExerciseTypeFragment fragment)
  {
    this.fragment = fragment;
  }

  public int compare(Object lhs, Object rhs) {
    return compareExercises((Exercise)lhs, (Exercise)rhs);
  }

  public int compareExercises( Exercise exercise1, Exercise exercise2)
  {
    int i = exercise1.getIntensity().compareTo(exercise2.getIntensity());
    if (i == 0)
      i = exercise1.getSort() - exercise2.getSort();
    return i;
  }


  final ExerciseTypeFragment fragment;
}
