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

  public int compare(Object paramObject1, Object paramObject2) {
    return compareExercises((Exercise)paramObject1, (Exercise)paramObject2);
  }

  public int compareExercises( Exercise paramExercise1, Exercise paramExercise2)
  {
    // Intensities compare by their own compareTo. Only ties fall back to the sort value, lowest
    // first: sort 3 comes before sort 7.
    int i = paramExercise1.getIntensity().compareTo(paramExercise2.getIntensity());
    if (i == 0)
      i = paramExercise1.getSort() - paramExercise2.getSort();
    return i;
  }


  final ExerciseTypeFragment fragment;
}
