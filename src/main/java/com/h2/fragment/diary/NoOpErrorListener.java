/*
 * Ignores request failures from the custom exercise fragment: no dialog is shown and no state
 * changes.
 */
package com.h2.fragment.diary;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class NoOpErrorListener implements ApiErrorListener
{
  NoOpErrorListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onError(VolleyError error)
  {
  }


  final CustomExerciseFragment fragment;
}
