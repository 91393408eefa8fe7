/*
 * Guava predicate for the compare chart: when the fragment's bar filter value is "meal_compare" it
 * keeps diaries whose state is before or after a meal, and for any other filter value it keeps
 * those before or after exercise.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class ExerciseMealFilter
    implements Predicate<Diary>
{
    final DashBoardFragment fragment;

    ExerciseMealFilter(DashBoardFragment dashBoardFragment)
    {
        fragment = dashBoardFragment;
    }

    @Override
    public boolean apply(Diary diary)
    {
        boolean flag = false;
        // A null or empty state rejects the diary whatever the filter, so such a diary is never
        // kept.
        if (diary.getState() != null && !diary.getState().isEmpty())
        {
            if (((String)fragment.barChartFilter.getValue()).equals("meal_compare"))
            {
                if (diary.getState().equals("after_meal"))
                {
                    flag = true;
                }
                if (diary.getState().equals("before_meal"))
                {
                    flag = true;
                }
            } else
            {
                if (diary.getState().equals("after_exercise"))
                {
                    flag = true;
                }
                if (diary.getState().equals("before_exercise"))
                {
                    flag = true;
                }
            }
        }
        return flag;
    }
}
