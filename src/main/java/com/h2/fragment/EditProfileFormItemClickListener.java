/*
 * Debounced click listener that hands the clicked view to EditProfileFragment.onClickFormItem; the
 * DebouncingOnClickListener base ignores rapid repeat taps.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditProfileFormItemClickListener extends DebouncingOnClickListener {
  final EditProfileFragment_ViewBinding binding;
  final EditProfileFragment fragment;

  EditProfileFormItemClickListener(EditProfileFragment_ViewBinding binding, EditProfileFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The shared handler tells the form items apart only by the view it receives.
    this.fragment.onClickFormItem(view);
  }
}
