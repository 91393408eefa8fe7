/*
 * Handles the server's reply after a custom exercise is uploaded. On status 0 it parses the
 * returned exercise, finds the local copy with the same id, merges the server fields into it,
 * marks it uploaded and saves the fragment's list.
 */
package com.h2.fragment.diary;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.exercise.CustomExercise;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONException;

class CustomExerciseUploadListener implements ResultCallback<SimpleResponse>
{


  CustomExerciseUploadListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onResult(SimpleResponse res)
  {
    if (res.status == 0) {
        try {
            CustomExercise exercise = ApiResponseParser.parseCustomExercise(res.data);
            CustomExercise sourceExercise = this.fragment.findExerciseById(exercise.getId());
            sourceExercise.mergeCustomExercise(exercise);
            sourceExercise.setHasUploaded(true);
            AppPreferences.saveCustomExercises(this.fragment.customExercises);
        } catch (JSONException e) {
            this.fragment.showErrorDialog(R.string.server_error_msg);
        } catch (NullPointerException e) {
            this.fragment.showErrorDialog(R.string.server_error_msg);
        }
    }
    else {
        this.fragment.showErrorDialog(R.string.server_error_msg);
    }
  }


  final CustomExerciseFragment fragment;
}
