/*
 * Handles the two choices in the photo-source dialog. "Camera" creates an image file and starts
 * the capture app, which writes into it. "Album" opens the photo picker, passing the diary's
 * current photo list. Each choice is logged, and the dialog is closed afterwards unless the photo
 * limit stopped the action early.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.h2.AccountManager;
import com.evvezo.cn.android.h2syncapp.R;
import com.h2.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/*package*/ class EditDiaryPhotoSourceClickListener implements View.OnClickListener
{
    private final EditDiaryFragment fragment;

    /*package*/ EditDiaryPhotoSourceClickListener(EditDiaryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        File imageFile;
        Intent cameraIntent;

        switch (v.getId())
        {
            case R.id.photo_source_camera:
                // The camera path has a fixed limit of 4 photos, checked against the fragment's
                // photo list; the album path uses hasPhotoLimitReached() instead. Returning here
                // skips the dismiss at the end, so the dialog stays open.
                if (fragment.photos.size() >= 4)
                    return;

                cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (cameraIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null)
                {
                    // Create the File where the photo should go
                    imageFile = null;
                    try
                    {
                        // If creating the file throws IOException, imageFile stays null. The
                        // camera is then not launched, but the tap is still logged below.
                        imageFile = fragment.createImageFile();
                    } catch (IOException ex)
                    {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    if (imageFile != null)
                    {
                        // EXTRA_OUTPUT makes the capture app write the full image into this file
                        // rather than returning a thumbnail.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                        // Request code 2 is what the fragment's result handling must match to pick
                        // up the captured photo.
                        fragment.startActivityForResult(cameraIntent, 2);
                    }
                    Analytics.logEventLegacy(fragment.getActivity(), Analytics.editDiary, Analytics.userAction, Analytics.tap, "take_from_camera", null);
                }
                break;

            case R.id.photo_source_album:
                // As with the camera path, returning here leaves the photo-source dialog open.
                if (fragment.hasPhotoLimitReached()) return;

                Bundle bundle = new Bundle();
                try
                {
                    // The photo list is cast to Serializable, which assumes the list object the
                    // DAO returns is serializable.
                    bundle.putSerializable("diary_photo", (Serializable) fragment.diary.getDiaryPhotoList());
                } catch (DaoException e)
                {
                    // If the DAO cannot resolve the photo list, the failure is logged with the
                    // user id and the diary. The bundle then has no "diary_photo", and navigation
                    // still goes ahead.
                    LogUtils.logException(new DaoException("User id = " + AccountManager.getInstance().getCurrentUserId() + ", " + fragment.diary.toString()));
                }
                fragment.navigateTo(PhotoSelectFragment.class.getName(), bundle);
                Analytics.logEventLegacy(fragment.getActivity(), Analytics.editDiary, Analytics.userAction, Analytics.tap, "take_from_album", null);
                break;

            default:
                break;
        }

        // Reached from every case, including unknown view ids, but not after either of the early
        // limit returns.
        fragment.photoSourceDialog.dismiss();
    }
}
