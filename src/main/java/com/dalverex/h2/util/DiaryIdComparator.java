/*
 * Orders diaries for the de-duplicating TreeSet: 0 when equals() holds, otherwise 1, never
 * negative; non-Diary arguments throw ClassCastException.
 */
package com.dalverex.h2.util;

import com.h2.model.db.Diary;

import java.util.Comparator;

final class DiaryIdComparator implements Comparator {

    public int compare(Object obj1, Object obj2) {
        return compareById((Diary) obj1, (Diary) obj2);
    }

    public int compareById(Diary diaryA, Diary diaryB) {
        if(diaryA.equals(diaryB))
            return 0;
        else
            return 1;
    }
}
