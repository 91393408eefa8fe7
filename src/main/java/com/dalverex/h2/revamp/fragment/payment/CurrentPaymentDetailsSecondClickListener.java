/*
 * Second of three identical debounced handlers for the current payment details view. Accepted
 * clicks go to that view's onClick, which receives the clicked view.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CurrentPaymentDetailsSecondClickListener extends DebouncingOnClickListener {
  final CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding binding;

  final CoacherInfoFragment$CurrentPaymentDetailsView view;

  CurrentPaymentDetailsSecondClickListener(CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding binding, CoacherInfoFragment$CurrentPaymentDetailsView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View view) {
    // The parameter named view shadows the field, so this.view is needed to reach the details
    // view.
    this.view.onClick(view);
  }
}
