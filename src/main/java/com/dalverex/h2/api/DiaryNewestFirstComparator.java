/*
 * Orders diaries by recordedAt in descending order, newest first.
 */
package com.dalverex.h2.api;

import com.h2.model.db.Diary;

import java.util.Comparator;

final class DiaryNewestFirstComparator implements Comparator<Diary> {
    @Override
    public int compare(Diary lhs, Diary rhs) {
        return compareRecordedAt(lhs, rhs);
    }

    public int compareRecordedAt(Diary o1, Diary o2) {
        // The arguments are swapped to reverse natural order; o2 must have a non-null recordedAt.
        return o2.recordedAt.compareTo(o1.recordedAt);
    }
}
