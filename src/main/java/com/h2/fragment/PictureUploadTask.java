/*
 * Resizes an image through ResizeImageTask and then uploads the resized file as the profile
 * picture. PictureUploadCallback applies the returned URL to the fragment passed in here.
 */
package com.h2.fragment;

import android.text.TextUtils;

import com.h2.image2.ResizeImageTask;
import com.h2.peer.PeerApiClient;
import com.h2.util.LogUtils;

class PictureUploadTask extends ResizeImageTask {
    final EditProfileFragment profileFragment;

    PictureUploadTask(EditProfileFragment profileF) {
        profileFragment = profileF;
    }

    @Override
    protected void onPostExecute(String result) {
        uploadPicture(result);
    }

    protected void uploadPicture(String resizedPath) {
        // The base onPostExecute still runs first. An empty or null path means resizing failed, so
        // nothing is uploaded.
        super.onPostExecute(resizedPath);
        if (TextUtils.isEmpty(resizedPath)) {
            LogUtils.logError("EditProfileFragment", "ResizeImageTask] onPostExecute failed.");
        } else {
            PeerApiClient.getInstance().postProfilePicture(resizedPath, new PictureUploadCallback(this));
        }
    }
}
