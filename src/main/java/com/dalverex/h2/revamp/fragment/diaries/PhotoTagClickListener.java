/*
 * Reads the DiaryPhoto stored on the tapped view under the tag_glide_tag key and asks the fragment
 * to show it in a popup.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.View;

import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

class PhotoTagClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  
  PhotoTagClickListener(EditDiaryFragment editDiaryFragment) {
    fragment = editDiaryFragment;
  }

  public void onClick(View view) {
    DiaryPhoto photo = (DiaryPhoto)view.getTag(R.id.tag_glide_tag);
    fragment.showPhotoPopup(photo);
  }
}
