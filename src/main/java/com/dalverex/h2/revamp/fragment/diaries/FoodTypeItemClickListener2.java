/*
 * On an item tap, opens the food-type screen with the fragment's current diary under DIARY_ENTRY,
 * unless isFriend is set.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.h2.view.food.FoodTypeFragment;

class FoodTypeItemClickListener2 implements AdapterView.OnItemClickListener {
  final EditDiaryFragment fragment;
  
  FoodTypeItemClickListener2(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (fragment.isFriend) return;
    // Unlike the exercise path, the diary is not rebuilt from the inputs; with no diary yet the
    // tap does nothing.
    if (fragment.diary != null) {
      Bundle arg = new Bundle();
      arg.putSerializable("DIARY_ENTRY", fragment.diary);
      fragment.navigateTo(FoodTypeFragment.class.getName(), arg);
    }
  }
}
