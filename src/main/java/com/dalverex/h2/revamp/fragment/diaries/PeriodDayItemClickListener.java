/*
 * Handles a tap in the period list. It resets the period entries, marks the tapped one done and
 * refreshes the list. It then stores that entry's label as the diary state and shows or hides the
 * meal picker depending on the entry's answer.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.revamp.model.ScheduleEntry;
import com.dalverex.h2.revamp.model.YesNo;

class PeriodDayItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PeriodFragment fragment;

    PeriodDayItemClickListener(PeriodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Runs before the tapped entry is marked, so whatever reset it performs cannot undo the
        // new mark.
        fragment.clearSelection(fragment.periodItems);

        // The position is used directly as an index into periodItems, so the adapter must show
        // that list in the same order.
        ScheduleEntry entry = fragment.periodItems.get(position);
        entry.setDone(true);

        fragment.periodAdapter.notifyDataSetChanged();

        fragment.diary.setState(entry.getLabel());

        // A YES answer reveals the meal section and scrolls to its bottom. Any other answer clears
        // the diary meal and the meal selection and hides the section, so a meal cannot stay
        // stored for a period without one.
        if (entry.getAnswer() == YesNo.YES) {
            fragment.periodSelectMealLayout.setVisibility(View.VISIBLE);
            fragment.periodScrollView.smoothScrollTo(0,
                    fragment.periodSelectMealLayout.getBottom());

        } else {
            fragment.diary.setMeal(null);
            fragment.clearSelection(fragment.mealItems);
            fragment.mealAdapter.notifyDataSetChanged();
            fragment.periodSelectMealLayout.setVisibility(View.GONE);
        }
    }
}
