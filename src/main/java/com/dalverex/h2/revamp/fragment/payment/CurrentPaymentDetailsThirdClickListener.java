/*
 * Third of three identical debounced handlers for the current payment details view. Each accepted
 * click is forwarded to the view's onClick with the clicked view.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CurrentPaymentDetailsThirdClickListener extends DebouncingOnClickListener {
  final CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding binding;

  final CoacherInfoFragment$CurrentPaymentDetailsView view;

  CurrentPaymentDetailsThirdClickListener(CoacherInfoFragment$CurrentPaymentDetailsView_ViewBinding binding, CoacherInfoFragment$CurrentPaymentDetailsView view) {
    this.binding = binding;
    this.view = view;
  }

  @Override
  public void doClick(View view) {
    // this.view is the details view, and the bare view is the clicked widget.
    this.view.onClick(view);
  }
}
