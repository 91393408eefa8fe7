/*
 * Handles the buttons of the profile photo source dialog. Gallery opens the photo picker fragment
 * limited to one image, photo starts a camera app with an output file made by the fragment, and
 * cancel only closes the dialog. On every path the dialog is dismissed and its field cleared.
 */
package com.dalverex.h2.fragment.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalverex.h2.fragment.diaries.PhotoSelectFragment;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;

class ProfilePhotoClickListener implements View.OnClickListener {

    final SettingProfileFragment fragment;

    ProfilePhotoClickListener(SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle data = null;

        switch (v.getId()) {
            case R.id.btn_gallery: {
                data = new Bundle();
                data.putInt(PhotoSelectFragment.maxSelectNumberKey, 1);
                fragment.navigateTo(PhotoSelectFragment.class.getName(), data);
                break;
            }
            case R.id.btn_photo: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera intent is sent only if some activity can handle it; otherwise nothing
                // starts but the dialog still closes below.
                if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = fragment.createImageFile();
                    } catch (IOException ex) {
                        // On failure photoFile stays null and the capture is skipped.
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        // Request code 2 is the one the fragment's result handling must match for
                        // the captured image.
                        fragment.startActivityForResult(intent, 2);
                    }
                }
                break;
            }
            case R.id.cancel: {
                // The null check lets a repeat dismissal pass quietly, since the field is cleared
                // after the first.
                if (fragment.photoSourceDialog != null) {
                    fragment.photoSourceDialog.dismiss();
                    fragment.photoSourceDialog = null;
                }
                return;
            }
        }

        if (fragment.photoSourceDialog != null) {
            fragment.photoSourceDialog.dismiss();
            fragment.photoSourceDialog = null;
        }
    }
}
