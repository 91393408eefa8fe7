/*
 * Accepts a diary only when its state is non-null and non-empty and its body fat is not -1, the
 * absent marker.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class WeightDiaryFilter implements Predicate<Diary> {
    
    final WeightDiaryAdapter adapter;
    
    WeightDiaryFilter(WeightDiaryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean apply(Diary value)
    {
        return value.getState() != null && !value.getState().isEmpty() && value.getBodyFat() != -1;
    }
}
