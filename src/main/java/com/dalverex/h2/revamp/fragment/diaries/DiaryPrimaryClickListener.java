/*
 * Closes the edit-diary screen by calling the fragment's closeScreen whenever the view it is
 * attached to is clicked.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class DiaryPrimaryClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  
  DiaryPrimaryClickListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onClick(View v) {
    fragment.closeScreen();
  }
}
