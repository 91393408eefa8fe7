/*
 * Guava predicate that accepts a blood pressure diary only when its state is a non-empty string
 * and neither systolic nor diastolic holds -1, the no-reading value.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class BloodPressureDiaryFilter implements Predicate<Diary> {
    final BloodPressureAdapter owner;

    BloodPressureDiaryFilter(BloodPressureAdapter bloodpressureadapter)
    {
        owner = bloodpressureadapter;
    }

    @Override
    public boolean apply(Diary diary) {
        return (diary.getState() != null) && !diary.getState().isEmpty() && (diary.getSystolic().floatValue() != -1)
                && (diary.getDiastolic().floatValue() != -1);
    }
}
