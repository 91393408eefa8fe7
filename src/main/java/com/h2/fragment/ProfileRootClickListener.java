/*
 * Debounced click handler that passes accepted clicks on its view to EditProfileFragment.onClick.
 * It stores the view binding and fragment it was created with.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileRootClickListener extends DebouncingOnClickListener {
    final EditProfileFragment_ViewBinding binding;
    final EditProfileFragment profileFragment;

    ProfileRootClickListener(EditProfileFragment_ViewBinding viewBinding, EditProfileFragment
            fragment) {
        binding = viewBinding;
        profileFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.profileFragment.onClick(view);
    }
}
