/*
 * Passes debounced clicks to the enlarge-photo dialog fragment's onClick, which receives the
 * clicked view so it can tell which control was hit.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EnlargePhotoCloseClickListener extends DebouncingOnClickListener {
  final EnlargePhotoDialogFragment_ViewBinding binding;
  final EnlargePhotoDialogFragment fragment;

  EnlargePhotoCloseClickListener(EnlargePhotoDialogFragment_ViewBinding binding, EnlargePhotoDialogFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onClick(view);
  }
}
