/*
 * Removes one photo from the diary entry. It drops the photo from the fragment's list, restores
 * portrait orientation, closes the dialog, redraws the photo views and deletes the photo's upload
 * file if there is one.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.DiaryPhoto;

import java.io.File;

class PhotoRemoveClickListener implements View.OnClickListener {

    final DiaryEntryOptionsFragment fragment;
    final DiaryPhoto photo;
    final Dialog dialog;

    PhotoRemoveClickListener(DiaryEntryOptionsFragment fragment, DiaryPhoto photo, Dialog dialog) {
        this.fragment = fragment;
        this.photo = photo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Photos with an id are matched by id, others by reference
        if (photo.getId() != null) {
            // Breaking right after the removal ends the loop before the iterator advances again
            // over the changed collection. At most one matching photo is removed.
            for (DiaryPhoto diaryPhoto : fragment.diaryPhotos) {
                if (photo.getId().equals(diaryPhoto.getId())) {
                    fragment.diaryPhotos.remove(diaryPhoto);
                    break;
                }   
            }
        } else {
            fragment.diaryPhotos.remove(photo);
        }
        
        fragment.getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dialog.dismiss();
        // The views are refreshed after the list change so the removed photo disappears right
        // away.
        fragment.refreshPhotoViews();

        // Only photos with a non-empty file name have an upload file. A missing file is skipped
        // without error.
        if (photo.getFileName() != null && !photo.getFileName().isEmpty()) {
            File f = new File(H2Utils.getUploadPhotoPath(photo.getFileName()));
            if (f.exists()) {
                f.delete();
            }
        }
    }
}
