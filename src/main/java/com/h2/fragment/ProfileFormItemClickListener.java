/*
 * Debounced click handler that routes accepted clicks to EditProfileFragment.onClickFormItem. It
 * stores the view binding and fragment it was constructed with.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileFormItemClickListener extends DebouncingOnClickListener {
    final EditProfileFragment_ViewBinding binding;
    final EditProfileFragment profileFragment;

    ProfileFormItemClickListener(EditProfileFragment_ViewBinding viewBinding, EditProfileFragment
            fragment) {
        binding = viewBinding;
        profileFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.profileFragment.onClickFormItem(view);
    }
}
