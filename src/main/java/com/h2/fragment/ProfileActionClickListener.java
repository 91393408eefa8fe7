/*
 * Debounced click handler that passes each accepted click to EditProfileFragment.onClick. It is
 * built with the view binding and the fragment, and keeps both.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileActionClickListener extends DebouncingOnClickListener {

    final EditProfileFragment_ViewBinding binding;
    final EditProfileFragment profileFragment;

    ProfileActionClickListener(EditProfileFragment_ViewBinding viewBinding, EditProfileFragment fragment) {
        this.binding = viewBinding;
        this.profileFragment = fragment;
    }

    @Override
    public void doClick(View v) {
        this.profileFragment.onClick(v);
    }
}
