/*
 * Guava predicate for DiaryListAdapter that accepts a diary only when its state is non-empty and
 * its weight is not -1.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class DiaryWeightFilter implements Predicate<Diary> {
    final DiaryListAdapter adapter;
    
    DiaryWeightFilter(DiaryListAdapter listAdapter)
    {
        adapter = listAdapter;
    }
    
    @Override
    public boolean apply(Diary diary) {
        return (diary.getState() != null) && !diary.getState().isEmpty() && (diary.getWeight().floatValue() != -1);
    }
}
