/*
 * Same forwarding as the other form item listener: a debounced click on a form item view goes to
 * the fragment's onClickFormItem with that view.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FormItemClickListenerAlt extends DebouncingOnClickListener {
    final EditProfileFragment_ViewBinding binding;
    final EditProfileFragment fragment;

    FormItemClickListenerAlt(EditProfileFragment_ViewBinding binding, EditProfileFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickFormItem(view);
    }
}
