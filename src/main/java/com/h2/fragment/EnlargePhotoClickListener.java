/*
 * Debounced click listener that routes each accepted click to EnlargePhotoDialogFragment.onClick,
 * passing the clicked view along.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnlargePhotoClickListener extends DebouncingOnClickListener {
  final EnlargePhotoDialogFragment_ViewBinding binding;
  final EnlargePhotoDialogFragment fragment;

  EnlargePhotoClickListener(EnlargePhotoDialogFragment_ViewBinding binding, EnlargePhotoDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onClick(view);
  }
}
