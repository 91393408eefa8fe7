/*
 * Attaches TextTypeClickListener to the required cancel-subscription button and detaches it on
 * unbind. The lookup throws if the button is missing.
 */
package com.dalverex.h2.revamp.fragment.payment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class TextTypeFragment_ViewBinding implements Unbinder {
  private TextTypeFragment target;

  private View viewCancelSubscription;

  public TextTypeFragment_ViewBinding(TextTypeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_cancel_subscription, "method 'OnClick'");
    viewCancelSubscription = view;
    view.setOnClickListener(new TextTypeClickListener(this, target));
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCancelSubscription.setOnClickListener(null);
    viewCancelSubscription = null;
  }
}
