/*
 * Click handler attached by AcknowledgeFragment_ViewBinding. ButterKnife's debouncing base class
 * drops rapid repeat clicks, and each accepted click is passed with its view to the fragment's
 * onClick.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AcknowledgeClickListener extends DebouncingOnClickListener {
  final AcknowledgeFragment_ViewBinding binding;

  final AcknowledgeFragment fragment;

  AcknowledgeClickListener(AcknowledgeFragment_ViewBinding binding, AcknowledgeFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
