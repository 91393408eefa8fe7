/*
 * Butter Knife click binding for the profile fragment; the debouncing base drops quick repeat
 * taps, and doClick passes every accepted click and its view to the fragment's onClick.
 */
package com.dalverex.h2.fragment.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileDebouncedClickListener7 extends DebouncingOnClickListener {

    final SettingProfileFragment_ViewBinding binding;
    final SettingProfileFragment fragment;

    ProfileDebouncedClickListener7(SettingProfileFragment_ViewBinding binding,
                                   SettingProfileFragment fragment) {
        super();

        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClick(v);
    }
}
