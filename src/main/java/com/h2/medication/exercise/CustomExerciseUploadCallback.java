/*
 * Handles the server reply to deleting an inactive custom exercise: on status 0 it marks the
 * exercise uploaded and saves the whole list it belongs to; any other status leaves it pending for
 * the next upload run.
 */
package com.h2.medication.exercise;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.exercise.CustomExercise;

import java.util.List;

final class CustomExerciseUploadCallback implements ResultCallback<SimpleResponse> {
    final CustomExercise customExercise;
    final List customExercises;
    
    CustomExerciseUploadCallback(CustomExercise customExercise, List customExercises) {
        this.customExercise = customExercise;
        this.customExercises = customExercises;
    }

    @Override
    public void onResult(SimpleResponse response) {
        if (response.status == 0) {
            customExercise.setHasUploaded(true);
            AppPreferences.saveCustomExercises(customExercises);
        }
    }
}
