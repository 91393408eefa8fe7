/*
 * Handles the server reply to a custom exercise update. On status 0 it parses the returned
 * exercise, merges it into the local one, marks that one uploaded and saves the whole shared list;
 * any other status leaves it pending.
 */
package com.h2.medication.exercise;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.exercise.CustomExercise;

import java.util.List;

import org.json.JSONException;

final class CustomExerciseMergeCallback implements ResultCallback<SimpleResponse> {
    final CustomExercise customExercise;
    /**
     * Whole list the exercise belongs to; it is saved in full so the changed flag persists
     * alongside the rest.
     */
    final List customExercises;
    
    CustomExerciseMergeCallback(CustomExercise customExercise, List customExercises) {
        this.customExercise = customExercise;
        this.customExercises = customExercises;
    }

    @Override
    public void onResult(SimpleResponse response) {
        if (response.status == 0) {
            try {
                // If parsing throws, the merge, the uploaded flag and the save are all skipped, so
                // the exercise is sent again on a later upload run.
                CustomExercise modifiedCustomExercise = ApiResponseParser
                        .parseCustomExercise(response.data);
                customExercise.mergeCustomExercise(modifiedCustomExercise);
                customExercise.setHasUploaded(true);
                AppPreferences.saveCustomExercises(customExercises);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
};
