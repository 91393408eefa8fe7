/*
 * Consumes a click for the edit-diary fragment without acting on it; the handler body is empty.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

class EditDiaryNoOpClickListener2 implements View.OnClickListener {
  final EditDiaryFragment fragment;
  
  EditDiaryNoOpClickListener2(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onClick(View v) {
  }
}
