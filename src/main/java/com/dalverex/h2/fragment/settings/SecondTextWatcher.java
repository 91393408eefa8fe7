/*
 * Copies the trimmed second field into the name part the region puts second, and only while the
 * fragment is editing a name.
 */
package com.dalverex.h2.fragment.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;

/**
 * The second field holds the other name part: the first name in China, the last name elsewhere.
 */
class SecondTextWatcher implements TextWatcher {
    final EditProfileItemFragment fragment;

    SecondTextWatcher(EditProfileItemFragment fragment) {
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
        // In any other mode, such as phone editing, the text is ignored and no fragment field
        // changes.
        if ("EDIT_NAME".equals(fragment.editMode)) {
            // Uses the same region check as FirstTextWatcher with the fields swapped, so the two
            // watchers always write different name fields.
            if (ServerConfig.region == Region.CHINA) {
                fragment.firstName = s.toString().trim();
            } else {
                fragment.lastName = s.toString().trim();
            }
        }
    }
}
