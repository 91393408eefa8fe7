/*
 * Sends every click on its view to the edit-diary fragment's goBack, holding no state beyond the
 * fragment reference.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class DiaryActionClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  
  DiaryActionClickListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onClick(View v) {
    fragment.goBack();
  }
}
