package com.dalverex.h2.revamp.adapter.diaries;

import com.google.a.a.bb;
import com.h2.model.db.Diary;

/**
 * Keeps only diaries with a non-null, non-empty state and a recorded body fat (not -1).
 */
class WeightDiaryFilter implements bb<Diary> {
    
    final WeightDiaryAdapter adapter;
    
    WeightDiaryFilter(WeightDiaryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean a(Diary value)
    {
        return value.getState() != null && !value.getState().isEmpty() && value.getBodyFat() != -1;
    }
}
