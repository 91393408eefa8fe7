/*
 * Debounced click handler that sends each accepted click on a form item to
 * EditProfileFragment.onClickFormItem. It keeps its binding and fragment references.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileFormItemPressListener extends DebouncingOnClickListener {
    final EditProfileFragment_ViewBinding binding;
    final EditProfileFragment profileFragment;

    ProfileFormItemPressListener(EditProfileFragment_ViewBinding viewBinding, EditProfileFragment
            fragment) {
        binding = viewBinding;
        profileFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.profileFragment.onClickFormItem(view);
    }
}
