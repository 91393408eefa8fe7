/*
 * Toggles an exercise's selection when its row is tapped in the fragment's exercises list, and
 * logs newly selected exercises.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.Exercise;

import java.util.HashMap;
import java.util.Map;

class ExerciseTypeItemClickListener2 implements AdapterView.OnItemClickListener {
     final ExerciseTypeFragment fragment;

    ExerciseTypeItemClickListener2(ExerciseTypeFragment exerciseTypeFragment) {
        fragment = exerciseTypeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Exercise exercise = fragment.exercises.get(i);
        // Each tap flips the flag, so a second tap on the same row deselects it.
        // notifyDataSetChanged makes the list redraw the new state.
        exercise.setSelected(!exercise.isSelected());
        fragment.exerciseAdapter.notifyDataSetChanged();
        // Only a newly selected exercise is logged, with its name under param key 1. Deselecting
        // is not recorded.
        if (exercise.isSelected()) {
            Map<Integer, String> map = new HashMap<>();
            map.put(Integer.valueOf(1), String.valueOf(exercise.getName()));
            Analytics.logEventWithParamsLegacy(fragment.getActivity(), Analytics.exerciseDuration, Analytics.userAction, Analytics.tap, "exercise_type", null, map);
        }
    }
}
