/*
 * Closes the photo dialog, requests portrait orientation for the activity again, and logs a
 * photo_close tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.dalverex.h2.Analytics;

class PhotoCloseClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  final Dialog dialog;
  
  PhotoCloseClickListener(EditDiaryFragment editDiaryFragment, Dialog dialog) {
    fragment = editDiaryFragment;
    this.dialog = dialog;
  }

  public void onClick(View v) {
    dialog.dismiss();
    // Portrait is requested after dismissal, the same step the delete path and the cancel listener
    // take.
    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editDiary, Analytics.userAction, Analytics.tap, "photo_close", null);
  }
}
