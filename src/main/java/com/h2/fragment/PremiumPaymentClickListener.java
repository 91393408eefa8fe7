/*
 * Passes debounced clicks to PremiumPaymentFragment.onClick with the tapped view; the ButterKnife
 * base class ignores repeat clicks that arrive in quick succession.
 */
package com.h2.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PremiumPaymentClickListener extends DebouncingOnClickListener {
  final PremiumPaymentFragment_ViewBinding binding;
  final PremiumPaymentFragment fragment;

  PremiumPaymentClickListener(PremiumPaymentFragment_ViewBinding binding, PremiumPaymentFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
