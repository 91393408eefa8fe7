/*
 * A DiarySaver built on the hosting activity whose onOnline and onOffline hooks are overridden
 * with empty bodies, so neither notification causes any action.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Activity;

import com.dalverex.h2.fragment.diaries.DiarySaver;

class EditDiaryProgressCallback extends DiarySaver {
  final EditDiaryFragment fragment;
  
  EditDiaryProgressCallback(EditDiaryFragment editDiaryFragment, Activity activity) {
    super(activity);
    fragment = editDiaryFragment;
  }

  @Override
  public void onOnline() {
  }

  @Override
  public void onOffline() {
  }
}
