/*
 * Handles the diary list fetched during a sync check. It records whether the user has diary data
 * and copies the glucose unit of the first valid reading into the user setting. It then either
 * uploads the deduplicated diaries or falls back to syncDiaryRecords on the main activity.
 */
package com.dalverex.h2;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.util.AppPreferences;
import com.h2.model.db.Diary;

import java.util.Date;
import java.util.List;

class DiaryListCallback implements ResultCallback<List<Diary>> {
    final SyncCheckRunnable task;

    DiaryListCallback(SyncCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void onResult(List<Diary> result) {
        MainActivity mainActivity = task.activity;
        if (result == null || result.size() <= 0) {
            AppPreferences.setHasDiary(false);
        } else {
            String unit = null;
            for (Diary diary : result) {
                // The first diary with a positive value and a unit of exactly "mmol/L" or "mg/dL"
                // decides the unit. For example, [0.0 mg/dL, 5.5 mmol/L] yields "mmol/L"; positive
                // readings in other units are passed over.
                if (diary.glucoseValue > 0.0F) {
                    if ("mmol/L".equals(diary.unit)) {
                        unit = "mmol/L";
                        break;
                    } else if ("mg/dL".equals(diary.unit)) {
                        unit = "mg/dL";
                        break;
                    }
                }
            }

            UserSetting setting = AppPreferences.getUserSetting();
            if (unit != null && !unit.isEmpty()) {
                setting.setUnitType(unit);
                if (setting.getTargetRange().getBloodGlucoseTargetRange()
                        .isEmptyTargetRanges()) {
                    setting.getTargetRange().getBloodGlucoseTargetRange()
                            .resetTargetRange(unit);
                }
                AppPreferences.setHasDiary(true);
            } else {
                AppPreferences.setHasDiary(false);
            }
        }

        List<Diary> deduplicatedDiaries = task.activity.dedupeDiaries(result);
        if (deduplicatedDiaries.size() != 0) {
            task.activity.uploadDiaries(deduplicatedDiaries);
            AppPreferences.setLastUpdatedDiaryTime(new Date().getTime());
        } else {
            task.activity.syncDiaryRecords();
        }
    }
}
