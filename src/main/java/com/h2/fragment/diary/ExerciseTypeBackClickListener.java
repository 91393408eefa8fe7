/*
 * Click listener that sends the exercise type picker back by calling ExerciseTypeFragment.goBack.
 */
package com.h2.fragment.diary;

import android.view.View;

class ExerciseTypeBackClickListener implements View.OnClickListener
{
  ExerciseTypeBackClickListener(ExerciseTypeFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View v)
  {
    this.fragment.goBack();
  }

  final ExerciseTypeFragment fragment;
}
