/*
 * Accepts a click for the edit-diary fragment and takes no action, so the click ends here.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class DiaryIdleClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  
  DiaryIdleClickListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onClick(View v) {
  }
}
