/*
 * Navigates back from the exercise type screen, then logs a back tap under exerciseDuration.
 * goBack runs before the log, which still reads the fragment's activity.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.dalverex.h2.Analytics;

class ExerciseTypeBackClickListener implements View.OnClickListener {
    final ExerciseTypeFragment fragment;

    ExerciseTypeBackClickListener(ExerciseTypeFragment exerciseTypeFragment) {
        fragment = exerciseTypeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBack();
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.exerciseDuration, Analytics.userAction, Analytics.tap, "back", null);
    }
}
