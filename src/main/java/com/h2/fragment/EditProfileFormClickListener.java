/*
 * Debounced click listener that passes the clicked view to the edit-profile fragment's
 * onClickFormItem, so rapid repeat taps are dropped by the DebouncingOnClickListener base.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditProfileFormClickListener extends DebouncingOnClickListener {
  final EditProfileFragment_ViewBinding binding;
  final EditProfileFragment fragment;

  EditProfileFormClickListener(EditProfileFragment_ViewBinding binding, EditProfileFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The tapped form item can be identified only from the view passed through here.
    this.fragment.onClickFormItem(view);
  }
}
