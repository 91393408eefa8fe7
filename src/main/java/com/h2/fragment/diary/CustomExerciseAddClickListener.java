/*
 * Returns from the custom exercise list with an empty result bundle when the add control is
 * tapped.
 */
package com.h2.fragment.diary;

import android.os.Bundle;
import android.view.View;

class CustomExerciseAddClickListener implements View.OnClickListener
{


  CustomExerciseAddClickListener(CustomExerciseListFragment parent)
  {
    this.parent = parent;
  }

  public void onClick(View v)
  {
    this.parent.goBackWithResult(new Bundle());
  }

  final CustomExerciseListFragment parent;
}
