/*
 * Passes each debounced click on a form item straight to the edit-profile fragment's
 * onClickFormItem, holding the view binding that created it alongside the fragment.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FormItemClickListener extends DebouncingOnClickListener {
    final EditProfileFragment_ViewBinding binding;
    final EditProfileFragment fragment;

    FormItemClickListener(EditProfileFragment_ViewBinding binding, EditProfileFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickFormItem(view);
    }
}
