/*
 * An ApiErrorListener tied to the profile fragment; its onError receives the VolleyError and takes
 * no action on it.
 */
package com.dalverex.h2.fragment.settings;

import com.android.volley.VolleyError;
import com.dalverex.h2.api.ApiErrorListener;

class ProfileErrorListener implements ApiErrorListener {

    final SettingProfileFragment fragment;

    ProfileErrorListener(SettingProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError volleyError) {

    }
}
