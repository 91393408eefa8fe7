/*
 * Asks DiaryRepository for the latest valid Weight diary on a background thread, then on the main
 * thread shows that weight in the profile, falling back to the user's stored weight, and refreshes
 * the BMI text.
 */
package com.dalverex.h2.fragment.settings;

import android.os.AsyncTask;

import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;

class WeightLoadTask extends AsyncTask<Void, Integer, Diary> {
    final SettingProfileFragment fragment;

    WeightLoadTask(SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Diary doInBackground(Void... params) {
        return loadLatestWeight(params);
    }

    @Override
    protected void onPostExecute(Diary diary) {
        showWeight(diary);
    }

    protected Diary loadLatestWeight(Void... params) {
        return DiaryRepository.getInstance().findLatestValid(DiaryMeasure.Weight);
    }

    protected void showWeight(Diary diary) {
        // Stays 0 when there is no diary entry and the user weight is not positive; 0 is then
        // formatted and passed to the BMI update.
        double weight = 0;
        String appWeightUnit = AppPreferences.getUserSetting().getWeightUnit();

        if (diary != null) {
            // Diary weights are converted from kilograms, and a diary entry takes priority over
            // the user's own weight.
            weight = H2Utils.convertWeight(diary.getWeight().floatValue(), "kg");
        } else if (fragment.user.getWeight() > 0.0) {
            if (fragment.user.getWeight() > 0) {
                weight = H2Utils.convertWeight(fragment.user.getWeight(), fragment.user.getWeightUnit());
            }
        }

        String weightWithUnit = fragment.formatWeightWithUnit(weight, appWeightUnit);

        fragment.settingWeightTextView.setText(weightWithUnit);

        fragment.updateBmiText(weight, appWeightUnit);
    }
}
