/*
 * When a dialog is cancelled, for example by the back key or an outside touch, forces the
 * fragment's activity back to portrait orientation.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

class OrientationResetCancelListener2 implements DialogInterface.OnCancelListener {
  final EditDiaryFragment fragment;
  
  OrientationResetCancelListener2(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onCancel(DialogInterface dialog) {
    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
}
