package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.a.a.bb;
import com.h2.model.db.Diary;

/**
 * Keeps glucose readings recorded strictly after currentDate.
 */
class GlucoseRecordedAfterFilter
    implements bb<Diary>
{
    final DashBoardFragment fragment;

    GlucoseRecordedAfterFilter(DashBoardFragment dashboardfragment)
    {
        fragment = dashboardfragment;
    }

    @Override
    public boolean a(Diary diary)
    {
        boolean flag = false;
        // Values of -1 or less are rejected, and so is a null recordedAt.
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
