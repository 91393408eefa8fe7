/*
 * Removes a photo from the edit-diary fragment's photo list, closes the dialog, redraws the photo
 * views, deletes the local upload file if one is named, restores portrait orientation and logs a
 * photo_delete tap.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.DiaryPhoto;

import java.io.File;

class PhotoDeleteClickListener implements View.OnClickListener {
  final EditDiaryFragment fragment;
  final DiaryPhoto diaryPhoto;
  final Dialog dialog;
  
  PhotoDeleteClickListener(EditDiaryFragment editDiaryFragment, DiaryPhoto diaryPhoto, Dialog dialog) {
    fragment = editDiaryFragment;
    this.diaryPhoto = diaryPhoto;
    this.dialog = dialog;
  }

  public void onClick(View v) {
    // When isFriend is set nothing happens, and the dialog stays open.
    if (fragment.isFriend) return;
    
    // Photos with an id are matched by id value, so a different object for the same record is
    // still found; only the first match is removed, and the loop breaks at once so iteration does
    // not continue over the changed list.
    if (diaryPhoto.getId() != null) {
      for (DiaryPhoto photo : fragment.photos) {
        if (diaryPhoto.getId().equals(photo.getId())) {
          fragment.photos.remove(photo);
          break;
        }
      }
    } else {
      // A photo with no id falls back to removal by object equality.
      fragment.photos.remove(diaryPhoto);
    }
    dialog.dismiss();
    fragment.refreshPhotoViews();
    
    // File removal runs after the views refresh; a null or empty file name skips it, and a file
    // that does not exist is left alone.
    if (diaryPhoto.getFileName() != null && !diaryPhoto.getFileName().isEmpty()) {
      File file = new File(H2Utils.getUploadPhotoPath(diaryPhoto.getFileName()));
      if (file.exists()) file.delete();
    }
    
    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editDiary, Analytics.userAction, Analytics.tap, "photo_delete", null);
  }
}
