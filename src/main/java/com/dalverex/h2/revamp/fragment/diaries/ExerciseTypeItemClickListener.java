/*
 * Opens the exercise-type screen when an item is tapped, carrying the diary built from the current
 * inputs under DIARY_ENTRY, then logs an exercise tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.h2.fragment.diary.ExerciseTypeFragment;

class ExerciseTypeItemClickListener implements AdapterView.OnItemClickListener {
  final EditDiaryFragment fragment;
  
  ExerciseTypeItemClickListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // When isFriend is set the tap is dropped before the diary or navigation is touched.
    if (fragment.isFriend) return;
    Bundle arg = new Bundle();
    // The diary is rebuilt from the inputs and stored back on the fragment first, so unsaved edits
    // travel to the next screen.
    fragment.diary = fragment.collectDiaryFromInputs();
    arg.putSerializable("DIARY_ENTRY", fragment.diary);
    fragment.navigateTo(ExerciseTypeFragment.class.getName(), arg);
    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editDiary, Analytics.userAction, Analytics.tap, "exercise", null);
  }
}
