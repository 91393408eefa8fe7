/*
 * Closes the exercise duration dialog without touching the diary or the duration list, then logs a
 * duration_cancel tap through the fragment's activity.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.view.View;

import com.dalverex.h2.Analytics;

class ExerciseDurationCancelClickListener implements View.OnClickListener {
    final ExerciseTypeFragment fragment;
    final Dialog dialog;

    ExerciseDurationCancelClickListener(ExerciseTypeFragment exerciseTypeFragment,
                                        Dialog dialog1) {
        fragment = exerciseTypeFragment;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        // The dialog given at construction is the one dismissed, so each dialog needs its own
        // listener instance.
        dialog.dismiss();
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.exerciseDuration, Analytics.userAction, Analytics.tap, "duration_cancel", null);
    }
}
