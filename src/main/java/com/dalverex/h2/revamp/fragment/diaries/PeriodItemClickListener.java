/*
 * Handles choosing a period on the period-selection screen. The tapped period becomes the single
 * selected item, and its label is saved as the entry's state. If the period's answer is YES, the
 * meal list is revealed. Any other answer clears the meal and goes straight to the entry options
 * screen. The tap is logged with the period's label.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.ScheduleEntry;
import com.dalverex.h2.revamp.model.YesNo;

/*package*/ class PeriodItemClickListener implements AdapterView.OnItemClickListener
{
    private final DiarypPeriodSelectFragment fragment;

    /*package*/ PeriodItemClickListener(DiarypPeriodSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.clearSelection(fragment.periodItems);
        ScheduleEntry e = fragment.periodItems.get(position);
        e.setDone(true);
        fragment.periodAdapter.notifyDataSetChanged();
        fragment.diaryEntry.setState(e.getLabel());
        // A YES period needs a meal choice, so the meal section is shown and scrolled into view
        // instead of moving on.
        if (e.getAnswer() == YesNo.YES)
        {
            fragment.periodSelectMealLayout.setVisibility(View.VISIBLE);
            fragment.periodScrollView.smoothScrollTo(0, fragment.periodSelectMealLayout.getBottom());
            // This flag makes PeriodScrollLayoutListener scroll again after the next layout, when
            // the meal section has its real height.
            fragment.initialized = true;
            boolean hasMealDone = false;
            // The "next" text is shown only if a meal was already chosen earlier. For example,
            // picking a meal, then a non-YES period, then a YES period again shows "next" at once.
            for (ScheduleEntry mealEntry : fragment.mealItems)
            {
                if (mealEntry.isDone())
                {
                    hasMealDone = true;
                    break;
                }
            }
            if (hasMealDone)
                fragment.actionBar.setRightTextVisible(true, fragment.nextClickListener);
            else
                fragment.actionBar.setRightTextVisible(false, fragment.nextClickListener);
        } else
        {
            // The meal is cleared, so a meal chosen earlier is not carried over to a period
            // without meals.
            fragment.diaryEntry.setMeal(null);
            fragment.navigateTo(DiaryEntryOptionsFragment.class.getName(), fragment.getResultBundle());
        }
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.newEntryPeriod, Analytics.userAction, Analytics.tap, e.getLabel(), null);
    }
}
