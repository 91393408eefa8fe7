/*
 * Debounced click handler built from a view binding and its PeerAlertFragment. It passes each
 * accepted click, with its view, to the fragment's onBackClick.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PeerAlertBackClickListener extends DebouncingOnClickListener {
  final PeerAlertFragment_ViewBinding binding;

  final PeerAlertFragment fragment;

  PeerAlertBackClickListener(PeerAlertFragment_ViewBinding binding, PeerAlertFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onBackClick(view);
  }
}
