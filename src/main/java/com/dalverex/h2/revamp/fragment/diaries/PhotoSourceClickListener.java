/*
 * Handles the two buttons of the photo source dialog. Camera captures into a new image file and
 * returns with request code 2. Album opens the photo picker fragment with the diary's current
 * photos. Both log their tap first. The dialog is closed only when the chosen path runs to the end
 * of the switch.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

class PhotoSourceClickListener implements View.OnClickListener {

    final DiaryEntryOptionsFragment fragment;

    PhotoSourceClickListener(DiaryEntryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_source_camera:
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.newEntryOptional, Analytics.userAction,
                        Analytics.tap, "photo_camera", null);
                
                // The camera path caps the count at fewer than 4 photos in diaryPhotos. At the
                // cap, the early return leaves the dialog open.
                if (fragment.diaryPhotos.size() < 4) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no camera app can take the intent, or the image file cannot be created,
                    // nothing is launched. The dialog is still dismissed below.
                    if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = fragment.createImageFile();
                        } catch (IOException e) {
                            // Error occurred while creating the File
                            e.printStackTrace();
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The camera app writes the full image into the file created here. The
                            // fragment's result handler, matched by request code 2, picks it up.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            fragment.startActivityForResult(intent, 2);
                        }
                    }
                } else {
                    return;
                }
                break;
                
            case R.id.photo_source_album:
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.newEntryOptional, Analytics.userAction,
                        Analytics.tap, "photo_album", null);
                
                // The album path uses the fragment's own limit check and, at the limit, also
                // returns without closing the dialog.
                if (!fragment.isPhotoLimitReached()) {
                    Bundle bundle = new Bundle();
                    // The diary's photo list is passed under "diary_photo" so the picker knows
                    // what is already attached.
                    bundle.putSerializable("diary_photo", 
                            (Serializable) fragment.diary.getDiaryPhotoList());
                    fragment.navigateTo(PhotoSelectFragment.class.getName(), bundle);
                } else {
                    return;
                }
            
                break;
            
            default:
                break;
        }
        
        fragment.photoSourceDialog.dismiss();
    }

}
