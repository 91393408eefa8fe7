/*
 * Handles choosing a meal on the period-selection screen. It marks the tapped meal as the only
 * selected one, saves its label on the entry, moves on to the entry options screen, and logs the
 * label as the tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.model.ScheduleEntry;

/*package*/ class MealItemClickListener implements AdapterView.OnItemClickListener
{
    private final DiarypPeriodSelectFragment fragment;

    /*package*/ MealItemClickListener(DiarypPeriodSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clearing first keeps at most one meal marked done.
        fragment.clearSelection(fragment.mealItems);
        ScheduleEntry e = fragment.mealItems.get(position);
        e.setDone(true);
        // The adapter is notified after the change, so the new checkmark is drawn.
        fragment.mealAdapter.notifyDataSetChanged();
        fragment.diaryEntry.setMeal(e.getLabel());
        // The entry's meal must be set before getResultBundle() is called, so that the bundle
        // carries the chosen meal.
        fragment.navigateTo(DiaryEntryOptionsFragment.class.getName(), fragment.getResultBundle());
        Analytics.logEventLegacy(fragment.getActivity(), Analytics.newEntryPeriod, Analytics.userAction, Analytics.tap, e.getLabel(), null);
    }
}
