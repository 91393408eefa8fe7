/*
 * Debounced click handler installed by the CurrentPaymentDetailsView binding. ButterKnife's base
 * class drops rapid repeat clicks, and each accepted click goes to the details view's onClick.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CurrentPaymentDetailsFirstClickListener extends DebouncingOnClickListener {
  final CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding binding;

  final CoacherInfoFragment$CurrentPaymentDetailsView view;

  CurrentPaymentDetailsFirstClickListener(CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding binding, CoacherInfoFragment$CurrentPaymentDetailsView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View view) {
    // The parameter shadows the field of the same name, so the details view is reached through
    // this.view.
    this.view.onClick(view);
  }
}
