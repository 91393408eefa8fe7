/*
 * Error listener for deleting a custom exercise. It writes the Volley error's message to the info
 * log under the CustomExerciseList tag, and a null message prints as "null".
 */
package com.h2.fragment.diary;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class DeleteExerciseErrorCallback implements ApiErrorListener
{
  DeleteExerciseErrorCallback(CustomExerciseListFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * A failed deletion only logs; the exercise stays marked as not uploaded.
   */
  public void onError(VolleyError error)
  {
    Log.i("CustomExerciseList", "delete custom exercise failed: " + error.getMessage());
  }

  final CustomExerciseListFragment fragment;
}
