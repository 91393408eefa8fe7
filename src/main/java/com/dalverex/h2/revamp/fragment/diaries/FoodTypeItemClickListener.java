/*
 * List item handler that opens the food type screen for the fragment's current diary entry,
 * whichever item was tapped.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.h2.view.food.FoodTypeFragment;

class FoodTypeItemClickListener implements AdapterView.OnItemClickListener {

    final DiaryEntryOptionsFragment fragment;

    FoodTypeItemClickListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no diary loaded the tap does nothing, so the food screen never opens without an
        // entry to attach.
        if (fragment.diary != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DIARY_ENTRY", fragment.diary);
            fragment.navigateTo(FoodTypeFragment.class.getName(), bundle);
        }
    }
}
