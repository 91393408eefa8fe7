/*
 * Handles a tap in the meal list: it resets the meal entries, marks the tapped one done, refreshes
 * the list and stores the entry's label as the diary meal.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.revamp.model.ScheduleEntry;

class PeriodMealItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PeriodFragment fragment;

    PeriodMealItemClickListener(PeriodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        fragment.clearSelection(fragment.mealItems);
        // The position is used directly as an index into mealItems, so the adapter must show that
        // list in the same order.
        ScheduleEntry entry = fragment.mealItems.get(position);
        entry.setDone(true);

        fragment.mealAdapter.notifyDataSetChanged();

        fragment.diary.setMeal(entry.getLabel());
    }
}
