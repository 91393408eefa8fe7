/*
 * Handles the buttons of the photo-source dialog shown by EditCustomFoodFragment. The choices are:
 * take a picture with the camera, pick one from the gallery through PhotoSelectFragment, view the
 * current photo enlarged, or cancel. Every choice except cancel is logged to analytics. After the
 * switch, the dialog is dismissed and the fragment's photoSourceDialog field is set to null, so a
 * later call sees no dialog to close.
 */
package com.h2.view.food;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.revamp.fragment.diaries.PhotoSelectFragment;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;

/**
 * A class to process dialog button click event in EditCustomFoodFragment
 */
class FoodImageOptionsListener implements View.OnClickListener {

    private final EditCustomFoodFragment fragment;

    FoodImageOptionsListener(final EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_photo:
                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details",
                        Analytics.userAction, Analytics.tap, "take_picture", null);
                final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture intent is sent only if some activity can handle it; with no camera
                // app, the tap just closes the dialog.
                if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // If createImageFile throws, photoFile stays null and no camera intent is
                        // started.
                        photoFile = fragment.createImageFile();
                    }
                    catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // EXTRA_OUTPUT tells the camera app to write the image to this file. The
                        // result returns to the fragment's onActivityResult with request code
                        // 5566.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        // request code of the camera result
                        fragment.startActivityForResult(takePictureIntent, 5566);
                    }
                }
                break;

            case R.id.btn_gallery:
                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details",
                        Analytics.userAction, Analytics.tap, "album", null);
                final Bundle bundle = new Bundle();
                // Limits the picker to a single photo.
                bundle.putInt(PhotoSelectFragment.maxSelectNumberKey, 1);
                fragment.navigateTo(PhotoSelectFragment.class.getName(), bundle);
                break;

            case R.id.btn_view_photo:
                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details",
                        Analytics.userAction, Analytics.tap, "view_photo", null);
                if (!TextUtils.isEmpty(fragment.editingFood.getImageUrl())) {
                    fragment.showEnlargedPhoto(fragment.editingFood.getImageUrl());
                }
                else {
                    // Returning here skips the dismissal below, so the dialog stays open when
                    // there is no image URL to show.
                    return;
                }
                break;

            case R.id.cancel:
                break;
        }
        if (fragment.photoSourceDialog != null) {
            fragment.photoSourceDialog.dismiss();
            fragment.photoSourceDialog = null;
        }
    }
}
