package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener that forwards to the same onClickFormItem handler; the fragment tells the
 * sources apart by the clicked view.
 */
class EditProfileFormClickListener extends DebouncingOnClickListener {
  final EditProfileFragment_ViewBinding binding;
  final EditProfileFragment fragment;

  EditProfileFormClickListener(EditProfileFragment_ViewBinding paramEditProfileFragment_ViewBinding, EditProfileFragment paramEditProfileFragment) {
    this.binding = paramEditProfileFragment_ViewBinding;
    this.fragment = paramEditProfileFragment;
  }

  @Override
  public void doClick(View paramView) {
    this.fragment.onClickFormItem(paramView);
  }
}
