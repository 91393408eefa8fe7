/*
 * Removes one photo from a diary detail screen. It drops the photo from the fragment's list,
 * closes the dialog, refreshes the grid and hint, deletes the local upload file and logs the tap.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Dialog;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.DiaryPhoto;

import java.io.File;
import java.util.Iterator;

class RemovePhotoClickListener implements View.OnClickListener {
    final DiaryDetailFragment fragment;
    final DiaryPhoto photo;
    final int position;
    final Dialog dialog;

    RemovePhotoClickListener(DiaryDetailFragment fragment, DiaryPhoto photo, int position, Dialog dialog) {
        this.fragment = fragment;
        this.photo = photo;
        this.position = position;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Photos with an id are matched by id, because position may not match their place in the
        // list. Photos without an id fall back to the stored position.
        if(this.photo.getId() != null) {
            Iterator iterator = this.fragment.photos.iterator();

            while(iterator.hasNext()) {
                DiaryPhoto candidate = (DiaryPhoto)iterator.next();
                if(this.photo.getId().equals(candidate.getId())) {
                    // Breaking right after removing avoids touching the iterator again after the
                    // list has changed, which would throw ConcurrentModificationException. Only
                    // the first match is removed, even if ids repeat.
                    this.fragment.photos.remove(candidate);
                    break;
                }
            }
        } else {
            this.fragment.photos.remove(this.position);
        }

        this.dialog.dismiss();
        // The adapter is told after removal so the grid does not show the stale item.
        this.fragment.photoAdapter.notifyDataSetChanged();
        this.fragment.updateHintVisibility();
        // A null or empty file name skips file cleanup. An existing file at the upload path built
        // from the name is deleted, and a failed delete is ignored.
        if(this.photo.getFileName() != null && !this.photo.getFileName().isEmpty()) {
            File file = new File(H2Utils.getUploadPhotoPath(this.photo.getFileName()));
            if(file.exists()) {
                file.delete();
            }
        }

        Analytics.logEventLegacy(this.fragment.getActivity(), "Detail_Details", Analytics.userAction, Analytics.tap, "remove_picture", (Long)null);
    }
}
