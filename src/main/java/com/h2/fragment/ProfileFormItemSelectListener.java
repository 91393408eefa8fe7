/*
 * Debounced click handler whose doClick delegates to EditProfileFragment.onClickFormItem. It is
 * constructed with and stores the view binding and the fragment.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileFormItemSelectListener extends DebouncingOnClickListener {
    final EditProfileFragment_ViewBinding binding;
    final EditProfileFragment profileFragment;

    ProfileFormItemSelectListener(EditProfileFragment_ViewBinding viewBinding, EditProfileFragment
            fragment) {
        binding = viewBinding;
        profileFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.profileFragment.onClickFormItem(view);
    }
}
