package com.dalverex.h2.revamp.fragment.diaries;

import com.dalverex.h2.util.DateTimeUtils;
import com.h2.model.db.Diary;

import java.util.Comparator;

/*package*/ class DiaryTimeComparator implements Comparator
{
    private final LoadDiaryListTask loadTask;

    /*package*/ DiaryTimeComparator(LoadDiaryListTask loadTask)
    {
        this.loadTask = loadTask;
    }

    public int compare(Object lhsObject, Object rhsObject)
    {
        Diary lhs = (Diary)lhsObject;
        Diary rhs = (Diary)rhsObject;

        return compareRecordedAt(lhs, rhs);
    }

    // newest first, comparing the recorded times shifted by their time zone offsets
    public int compareRecordedAt(Diary d1, Diary d2)
    {
        // Offsets are in minutes and are negated and turned into milliseconds before being passed
        // to addMillis. For example, an offset of 480 gives 480 × -1 × 60 × 1000 = -28,800,000
        // ms.
        if (DateTimeUtils.addMillis(d1.recordedAt, d1.getTzOffset().longValue() * -1L * 60L * 1000L)
                .after(DateTimeUtils.addMillis(d2.recordedAt, d2.getTzOffset().longValue() * -1L * 60L * 1000L))){
            return -1;
        } else if (DateTimeUtils.addMillis(d1.recordedAt, d1.getTzOffset().longValue() * -1L * 60L * 1000L)
                .before(DateTimeUtils.addMillis(d2.recordedAt, d2.getTzOffset().longValue() * -1L * 60L * 1000L)))
            return 1;
        else
            return 0;

    }
}
