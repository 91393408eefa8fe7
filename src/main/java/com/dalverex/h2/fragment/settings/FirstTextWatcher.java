/*
 * Copies the trimmed text of the profile's first field into the matching fragment field after each
 * edit; together with SecondTextWatcher it fills the two name parts, or only the phone number.
 */
package com.dalverex.h2.fragment.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;

/**
 * The first field holds the phone number, or the name part that the region puts first: the last
 * name in China, the first name elsewhere.
 */
class FirstTextWatcher implements TextWatcher {
    final EditProfileItemFragment fragment;

    FirstTextWatcher(EditProfileItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Phone mode is tested first, so the region never matters there.
        if ("EDIT_PHONE".equals(fragment.editMode)) {
            fragment.phoneNumber = text;
        } else if (ServerConfig.region == Region.CHINA) {
            fragment.lastName = text;
        } else {
            fragment.firstName = text;
        }
    }
}
