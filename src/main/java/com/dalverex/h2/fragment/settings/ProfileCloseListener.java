/*
 * Close control of the profile settings screen; a click only calls the fragment's goBack.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

class ProfileCloseListener implements View.OnClickListener {

    final SettingProfileFragment fragment;

    ProfileCloseListener(SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
