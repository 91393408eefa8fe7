/*
 * Guava predicate keeping diaries whose glucose value is above -1 and whose recorded time is
 * strictly after the fragment's currentDate; a diary recorded exactly at currentDate or with no
 * recorded time is rejected.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class GlucoseRecordedAfterFilter
    implements Predicate<Diary>
{
    final DashBoardFragment fragment;

    GlucoseRecordedAfterFilter(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public boolean apply(Diary diary)
    {
        boolean flag = false;
        if (diary.getGlucoseValue() > -1F)
        {
            if (diary.getRecordedAt() != null)
            {
                if (diary.getRecordedAt().after(fragment.currentDate))
                {
                    flag = true;
                }
            }
        }
        return flag;
    }
}
