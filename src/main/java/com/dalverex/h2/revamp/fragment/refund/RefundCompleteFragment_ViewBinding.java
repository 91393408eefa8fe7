/*
 * ButterKnife binding for RefundCompleteFragment. The constructor looks up the complete button in
 * the inflated view, assigns it to the fragment and attaches a click listener, and unbind reverses
 * both.
 */
package com.dalverex.h2.revamp.fragment.refund;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomH2Button;
import com.evvezo.cn.android.h2syncapp.R;

public class RefundCompleteFragment_ViewBinding implements Unbinder {
  private RefundCompleteFragment target;

  private View completeButtonView;

  public RefundCompleteFragment_ViewBinding(final RefundCompleteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in the message.
    view = Utils.findRequiredView(source, R.id.button_complete, "field 'completeButton' and method 'onClick'");
    target.completeButton = Utils.castView(view, R.id.button_complete, "field 'completeButton'", CustomH2Button.class);
    completeButtonView = view;
    view.setOnClickListener(new RefundCompleteClickListener(this, target));
  }

  @Override
  public void unbind() {
    RefundCompleteFragment target = this.target;
    // Unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeButton = null;

    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
