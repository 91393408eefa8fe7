/*
 * Guava predicate that keeps diaries matching the fragment's current line chart filter: the value
 * "all" keeps every diary that has a state, any other value keeps only an exact state match.
 * Diaries with a null or empty state are rejected.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class DiaryStateFilter2
    implements Predicate<Diary>
{
    final DashBoardFragment fragment;

    DiaryStateFilter2(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public boolean apply(Diary diary)
    {
        boolean flag = false;
        if (diary.getState() != null && !diary.getState().isEmpty())
        {
            String state = (String)fragment.lineChartFilter.getValue();
            if (state.equals("all"))
            {
                flag = true;
            } else
            {
                flag = diary.getState().equals(state);
            }
        }
        return flag;
    }
}
