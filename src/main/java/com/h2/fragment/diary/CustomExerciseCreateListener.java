/*
 * Handles the server's reply to creating a custom exercise. On status 0 it parses the returned
 * exercise, marks it uploaded, adds it to the fragment's list, saves that list to preferences,
 * posts an ExerciseEvent and closes the activity. Any other status, or a parse failure, shows the
 * server error dialog.
 */
package com.h2.fragment.diary;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.event.ExerciseEvent;
import com.h2.model.exercise.CustomExercise;
import com.evvezo.cn.android.h2syncapp.R;

import org.json.JSONException;

class CustomExerciseCreateListener implements ResultCallback<SimpleResponse>
{


  CustomExerciseCreateListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onResult(SimpleResponse res)
  {
    if (res.status == 0) {
        try {
            this.fragment.progressDialog.dismissDialog();
            CustomExercise resultExercise = ApiResponseParser.parseCustomExercise(res.data);
            resultExercise.setHasUploaded(true);
            // Index 0 puts the new exercise at the front of the list that is saved.
            this.fragment.customExercises.add(0, resultExercise);
            AppPreferences.saveCustomExercises(this.fragment.customExercises);
            de.greenrobot.event.EventBus.getDefault().post(new ExerciseEvent(true));
            this.fragment.finishActivity();
        } catch (JSONException e) {
            // The progress dialog was already dismissed before parsing, so only the error dialog
            // is needed here.
            this.fragment.showErrorDialog(R.string.server_error_msg);
        }
    } else {
        this.fragment.progressDialog.dismissDialog();
        this.fragment.showErrorDialog(R.string.server_error_msg);
    }
  }


  final CustomExerciseFragment fragment;
}
