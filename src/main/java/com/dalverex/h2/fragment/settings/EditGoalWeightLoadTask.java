/*
 * Fetches the latest valid weight diary entry on a worker thread. On the main thread it rates that
 * weight against the fragment's weight goal, stores the resulting status key in targetRange, and
 * sets targetRange on the user setting's target range.
 */
package com.dalverex.h2.fragment.settings;

import android.os.AsyncTask;

import com.dalverex.h2.util.DiaryWeightHelper;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.model.db.Diary;

class EditGoalWeightLoadTask extends AsyncTask<Void, Void, Diary> {
    final EditGoalFragment fragment;

    EditGoalWeightLoadTask(EditGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Diary doInBackground(Void... voids) {
        return queryWeightDiary(voids);
    }

    @Override
    protected void onPostExecute(Diary diary) {
        applyWeightGoalStatus(diary);
    }

    protected Diary queryWeightDiary(Void... voids) {
        return DiaryRepository.getInstance().findLatestValid(DiaryMeasure.Weight);
    }

    protected void applyWeightGoalStatus(Diary diary) {
        // With no valid weight entry, the earlier status remains as it was.
        if (diary != null) {
            String resultValue = DiaryWeightHelper.getGoalStatus(
                    fragment.targetRange.getWeightGoal(), diary.getWeight().floatValue()).getKey();
            fragment.targetRange.setWeightGoalStatus(resultValue);
            fragment.userSetting.getTargetRange().setWeightTargetRange(fragment.targetRange);
        }
    }
}
