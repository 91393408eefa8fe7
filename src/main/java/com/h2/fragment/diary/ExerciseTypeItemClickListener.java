/*
 * Handles taps on the exercise list: it makes the tapped entry the fragment's selected exercise,
 * marks it selected and opens the duration picker, then logs one of three analytics events
 * according to whether the entry is recent, custom or a catalog exercise.
 */
package com.h2.fragment.diary;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.model.exercise.CustomExercise;

class ExerciseTypeItemClickListener implements AdapterView.OnItemClickListener {
    final ExerciseTypeFragment fragment;

    ExerciseTypeItemClickListener(ExerciseTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes fragment.exercises directly, the same list the adapter was built on.
        fragment.selectedExercise = fragment.exercises.get(i);
        fragment.selectedExercise.setSelected(true);
        fragment.showDurationPicker();
        // Recent is tested first, so a recent custom exercise is logged as recent_exercise_type.
        if (fragment.selectedExercise.isRecent()) {
            Analytics.logEventLegacy(fragment.getActivity(), "Exercise_Duration_V2",
                    Analytics.userAction, Analytics.tap, "recent_exercise_type", null);
        } else if (fragment.selectedExercise instanceof CustomExercise) {
            Analytics.logEventLegacy(fragment.getActivity(), "Exercise_Duration_V2",
                    Analytics.userAction, Analytics.tap, "custom_exercise_type", null);
        } else {
            Analytics.logEventLegacy(fragment.getActivity(), "Exercise_Duration_V2",
                    Analytics.userAction, Analytics.tap, "exercise_type", null);
        }
    }
}
