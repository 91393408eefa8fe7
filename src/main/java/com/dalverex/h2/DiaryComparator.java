/*
 * Comparator that returns 0 only when two diaries have glucose values that compare equal and equal
 * recorded times.
 */
package com.dalverex.h2;

import com.h2.model.db.Diary;

import java.util.Comparator;

class DiaryComparator implements Comparator<Diary> {
    final MainActivity activity;

    DiaryComparator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Diary d1, Diary d2) {
        // Any other pair gives 1, whichever argument comes first.
        return (d1.getGlucoseValue().compareTo(d2.getGlucoseValue()) == 0
                && d1.getRecordedAt().equals(d2.recordedAt)) ? 0 : 1;
    }
}
