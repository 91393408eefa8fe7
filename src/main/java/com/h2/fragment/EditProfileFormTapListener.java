/*
 * Forwards debounced taps to the edit-profile fragment's onClickFormItem with the tapped view, and
 * relies on the DebouncingOnClickListener base to drop quick repeats.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditProfileFormTapListener extends DebouncingOnClickListener {
  final EditProfileFragment_ViewBinding binding;
  final EditProfileFragment fragment;

  EditProfileFormTapListener(EditProfileFragment_ViewBinding binding, EditProfileFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // Only the view argument tells onClickFormItem which form item was tapped.
    this.fragment.onClickFormItem(view);
  }
}
