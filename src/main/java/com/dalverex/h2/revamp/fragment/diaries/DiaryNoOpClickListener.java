/*
 * Swallows clicks for the edit-diary fragment: onClick has an empty body and changes no state.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class DiaryNoOpClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  
  DiaryNoOpClickListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onClick(View v) {
  }
}
