/*
 * Fetches the latest valid body-fat diary entry on a worker thread. On the main thread it rates
 * that entry against the fragment's body-fat goal, stores the resulting status key in targetRange,
 * and sets targetRange on the user setting's target range.
 */
package com.dalverex.h2.fragment.settings;

import android.os.AsyncTask;

import com.dalverex.h2.util.DiaryWeightHelper;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

class EditGoalBodyFatLoadTask extends AsyncTask<Void, Void, Diary> {
    final EditGoalFragment fragment;

    EditGoalBodyFatLoadTask(EditGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Diary doInBackground(Void... voids) {
        return queryBodyFatDiary(voids);
    }

    @Override
    protected void onPostExecute(Diary diary) {
        applyBodyFatGoalStatus(diary);
    }

    protected Diary queryBodyFatDiary(Void... voids) {
        return DiaryRepository.getInstance().findLatestValid(DiaryMeasure.BodyFat);
    }

    protected void applyBodyFatGoalStatus(Diary diary) {
        // With no valid entry, the previous status is left untouched.
        if (diary != null) {
            String resultValue = DiaryWeightHelper.getGoalStatus(
                    fragment.targetRange.getBodyFatGoal(), diary.getBodyFat().floatValue()).getKey();
            fragment.targetRange.setBodyFatGoalStatus(resultValue);
            // The body-fat status is written back through setWeightTargetRange, the same setter
            // the weight task uses.
            fragment.userSetting.getTargetRange().setWeightTargetRange(fragment.targetRange);
        }
    }
}
