/*
 * Handles the result of a profile update: the current user is saved only when a response arrives
 * with status 0, and null or other statuses are ignored.
 */
package com.dalverex.h2.fragment.settings;

import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.AccountManager;

class ProfileUpdateCallback implements ResultCallback<SimpleResponse> {

    final SettingProfileFragment fragment;

    ProfileUpdateCallback(SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(SimpleResponse ret) {
        if (ret != null && ret.status == 0) {
            AccountManager.getInstance().saveCurrentUser();
        }
    }
}
