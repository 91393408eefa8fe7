/*
 * List item handler that, whichever item was tapped, logs an exercise tap and then opens the
 * exercise type screen for the fragment's current diary entry.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.fragment.diary.ExerciseTypeFragment;

class ExerciseItemClickListener implements AdapterView.OnItemClickListener {

    final DiaryEntryOptionsFragment fragment;

    ExerciseItemClickListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The entry goes under the DIARY_ENTRY key so the next screen can read the same diary
        // back.
        bundle.putSerializable("DIARY_ENTRY", fragment.diary);
        Analytics.logEventLegacy(fragment.getActivity(),
                Analytics.newEntryOptional,
                Analytics.userAction,
                Analytics.tap,
                "exercise",
                null);
        fragment.navigateTo(ExerciseTypeFragment.class.getName(), bundle);
    }
}
