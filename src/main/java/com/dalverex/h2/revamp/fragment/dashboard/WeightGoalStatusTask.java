/*
 * Loads the newest valid weight diary on a worker thread. Back on the UI thread, it compares that
 * diary's weight with the goal in fragment.targetRange, stores the resulting status key there, and
 * saves the target range.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import android.os.AsyncTask;

import com.dalverex.h2.util.DiaryWeightHelper;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

class WeightGoalStatusTask extends AsyncTask<Void, Void, Diary> {
    final EditGoalDialogFragment fragment;

    WeightGoalStatusTask(EditGoalDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Diary doInBackground(Void... params) {
        return loadLatestWeight(params);
    }

    @Override
    protected void onPostExecute(Diary diary) {
        updateWeightGoalStatus(diary);
    }

    /**
     * Runs off the UI thread because it queries the repository; the result is handed to
     * updateWeightGoalStatus.
     */
    protected Diary loadLatestWeight(Void... params) {
        return DiaryRepository.getInstance().findLatestValid(DiaryMeasure.Weight);
    }

    protected void updateWeightGoalStatus(Diary diary) {
        // With no diary the stored status is left as it was, but saveTargetRange still runs, so
        // the target range is saved either way.
        if (diary != null) {
            String goalStatus = DiaryWeightHelper.getGoalStatus(fragment.targetRange.getWeightGoal(), diary.getWeight()).getKey();
            fragment.targetRange.setWeightGoalStatus(goalStatus);
        }
        fragment.saveTargetRange();
    }

}
