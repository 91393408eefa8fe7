/*
 * Handles the server's answer to deleting one custom exercise, then stores
 * CustomExerciseListFragment's sourceExercises through AppPreferences.
 */
package com.h2.fragment.diary;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.exercise.CustomExercise;

class DeleteExerciseResultCallback implements ResultCallback<SimpleResponse>
{
  DeleteExerciseResultCallback(CustomExerciseListFragment fragment, CustomExercise exercise)
  {
    this.fragment = fragment;
    this.exercise = exercise;
  }

  /**
   * On status 0 the deletion counts as uploaded and the stored list is saved again.
   */
  public void onResult(SimpleResponse res)
  {
    // Any nonzero status leaves both the upload flag and the stored list as they were.
    if (res.status == 0) {
      this.exercise.setHasUploaded(true);
      // The whole list is saved, so the flag set above reaches storage only if exercise is an
      // element of sourceExercises.
      AppPreferences.saveCustomExercises(this.fragment.sourceExercises);
    }
  }

  final CustomExerciseListFragment fragment;
  final CustomExercise exercise;
}
