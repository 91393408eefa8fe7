/*
 * Recomputes the has-diary preference in the background by counting stored records that are valid
 * for the glucose measure. It stores true when that count is above zero and false otherwise.
 */
package com.dalverex.h2.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalverex.h2.util.AppPreferences;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;

public class CheckHasDiaryIntentService extends IntentService {

    public CheckHasDiaryIntentService() {
        super("CheckHasDiaryIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // If the count throws, neither branch runs and the stored flag keeps its previous
            // value.
            long valuesCount = DiaryRepository.getInstance().countValid(DiaryMeasure.GlucoseValue);
            if (valuesCount > 0) {
                AppPreferences.setHasDiary(true);
            } else {
                AppPreferences.setHasDiary(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
