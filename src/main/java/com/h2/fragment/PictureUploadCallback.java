/*
 * Handles the result of uploading a profile picture for a PictureUploadTask. On success, the
 * returned remote URL replaces the fragment's selectedImagePath and becomes the picture of both
 * the fragment's user and the AccountManager's current user. On failure, only a verbose log line
 * is written.
 */
package com.h2.fragment;

import com.h2.AccountManager;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.h2.util.LogUtils;

class PictureUploadCallback implements ApiCallback<String> {
    final PictureUploadTask task;

    PictureUploadCallback(PictureUploadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String remoteUrl) {
        LogUtils.logVerbose("EditProfileFragment", "postProfilePicture] remoteUrl: " + remoteUrl);
        // This must be stored first, because both setPicture calls below read the URL back from
        // the fragment field.
        this.task.profileFragment.selectedImagePath = remoteUrl;
        this.task.profileFragment.user.setPicture(task.profileFragment.selectedImagePath);
        AccountManager.getInstance().getCurrentUser().setPicture(task.profileFragment.selectedImagePath);
    }

    @Override
    public void onFailure(ResponseError error) {
        LogUtils.logVerbose("EditProfileFragment", "postProfilePicture] failed: " + error.getMessage());
    }
}
